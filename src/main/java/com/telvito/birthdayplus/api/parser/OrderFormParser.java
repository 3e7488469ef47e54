/*
 * Builds an OrderFormResp for an order form from the server's JSON and later refreshes its prices.
 * parse reads the full response: top-level prices and flags, the pickup (ZT) and home-delivery
 * (SH) options through parsePdType, the pickup point, one accessory block, coupons, consignee and
 * contact. applyPriceInfo takes a response already filled by parse and overwrites only prices, the
 * privilege flag and shipping data from a smaller JSON reply. Both hand the "shipping" object to
 * applyShippingInfo, which fills keyed counts and price adjustments on the response.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.CouponsResp;
import com.telvito.birthdayplus.api.OrderFormResp;
import com.telvito.birthdayplus.entity.AdditionItem;
import com.telvito.birthdayplus.entity.AdditionWithLengthItem;
import com.telvito.birthdayplus.entity.AddtionDigitalCandleItem;
import com.telvito.birthdayplus.entity.CakeAccessoryEntity;
import com.telvito.birthdayplus.entity.ConsigneeEntity;
import com.telvito.birthdayplus.entity.ContactEntity;
import com.telvito.birthdayplus.entity.CouponItem;
import com.telvito.birthdayplus.entity.PayTypeItem;
import com.telvito.birthdayplus.entity.PdType;
import com.telvito.birthdayplus.entity.ZTEntity;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormParser extends ResponseParser<OrderFormResp> {
    /**
     * Writes shipping titles, tips and per-label lookups onto data; does nothing when either
     * argument is null, which also covers a "shipping" value that is not a JSON object.
     */
    private void applyShippingInfo(OrderFormResp data, JSONObject json) {
        if (data == null || json == null) {
            return;
        }
        data.setShippingTip(json.optString("tip"));
        data.setShippingTitle(json.optString("title"));
        data.setZtTip(json.optString("ztTip"));
        data.setZtTitle(json.optString("ztTitle"));

        // A missing "time" array is skipped. A non-object entry inside it throws
        // NullPointerException on timeJson.
        JSONArray dts = json.optJSONArray("time");
        if (dts != null) {
            for (int i = 0; i < dts.length(); i++) {
                JSONObject timeJson = dts.optJSONObject(i);
                data.putDecorationCount(timeJson.optString("label"), timeJson.optInt("value"));
            }
        }

        // Each "date" entry is stored under label and, when non-empty, labelDes. For label "A",
        // labelDes "B", value 3 and price 5.0: accessory count A=3, topping count B=3, price
        // adjustment A=5.0 and B=5.0. With labelDes empty, the topping count and price adjustment
        // go only under A.
        JSONArray arr = json.optJSONArray("date");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject obj = arr.optJSONObject(i);
            String label = obj.optString("label");
            String labelDes = obj.optString("labelDes");
            int value = obj.optInt("value");
            // A missing or non-numeric price reads as 0, so a date without a price stores a zero
            // adjustment rather than none.
            double price = obj.optDouble("price", 0);
            data.putAccessoryCount(label, value);
            data.putToppingCount(StringUtils.isNotEmpty(labelDes) ? labelDes : label, value);
            data.putPriceAdjustment(label, price);
            // The second write is skipped when labelDes repeats label, since it would store the
            // same price under the same key again.
            if (StringUtils.isNotEmpty(labelDes) && !labelDes.equals(label)) {
                data.putPriceAdjustment(labelDes, price);
            }
            if (obj.has("time")) {
                // LinkedHashMap keeps time slots in the server's order; a repeated time label
                // keeps its first position but takes the later value.
                LinkedHashMap<String, Integer> timeCnts = new LinkedHashMap<>();
                JSONArray timeArr = obj.optJSONArray("time");
                int len = timeArr.length();
                for (int j = 0; j < len; j++) {
                    JSONObject timeObj = timeArr.optJSONObject(j);
                    String timeLabel = timeObj.optString("label");
                    int timeValue = timeObj.optInt("value");
                    timeCnts.put(timeLabel, timeValue);
                }
                // An empty time list stores nothing, so callers see no entry rather than an empty
                // map. Both keys share the same map instance, so a change made through one key
                // shows under the other. An empty labelDes falls back to label, as for the
                // topping count.
                if (timeCnts.size() > 0) {
                    data.putNestedCount(label, timeCnts);
                    data.putNestedCount(StringUtils.isNotEmpty(labelDes) ? labelDes : label, timeCnts);
                }
            }
        }
    }

    /**
     * Shared by the ZT and SH branches of parse; it does not set the delivery mode, so each caller
     * sets it afterwards. Flags sent as numbers become true only for exactly 1; any other value,
     * including a missing one, is false. Pay types are added in array order.
     */
    public static PdType parsePdType(JSONObject obj) throws JSONException {
        PdType pdType = new PdType();
        pdType.setLabel(obj.optString("label"));
        pdType.setTip(obj.optString("tip"));
        boolean supportShanSong = obj.optInt("supportShanSong") == 1;
        pdType.setSupportShanSong(supportShanSong);
        pdType.setOrderType(obj.optInt("orderType"));
        if (obj.has("items")) {
            JSONArray arr = obj.optJSONArray("items");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject itemObj = arr.optJSONObject(i);
                PayTypeItem item = new PayTypeItem();
                item.setValue(itemObj.optInt("value"));
                item.setLabel(itemObj.optString("label"));
                item.setEnableCoupon(itemObj.optInt("enableCoupon"));
                item.setEnableDiscount(itemObj.optInt("enableDiscount"));
                item.setOlPayDiscountMethod(itemObj.optInt("olPayDiscountMethod"));
                item.setOlPayDiscountAmount(itemObj.optString("olPayDiscountAmount"));
                // Only disableDatePrice becomes a boolean here; enableCoupon, enableDiscount and
                // enableScore keep their raw integers.
                item.setDisableDatePrice(itemObj.optInt("disableDatePrice") == 1);
                item.setEnableScore(itemObj.optInt("enableScore"));
                pdType.addPayType(item);
            }
        }
        return pdType;
    }

    @Override
    public OrderFormResp parse(String data) throws JSONException {
        OrderFormResp resp = new OrderFormResp();

        JSONObject json = new JSONObject(data);
        // Defaults to 0, so gift wrapping is on only when the server sends exactly 1.
        int enableCompleteInfo = json.optInt("enableCompleteInfo", 0);
        resp.setGiftWrapped(enableCompleteInfo == 1);
        resp.setCardText(json.optString("r"));
        resp.setGoodsId(json.optInt("goodsId"));
        resp.setDeliveryAddress(json.optString("rootCate", ""));
        resp.setTotalPrice(json.optDouble("price", 0));
        resp.setOriginalPrice(json.optDouble("oriPrice", 0));
        resp.setSkuPrice(json.optDouble("skuPrice", 0));
        resp.setOrderType(json.optInt("orderType"));
        resp.setRecipientName(json.optString("notice"));
        resp.setProductName(json.optString("productName"));
        // These guarded flags are set only when their key exists, so a response without them
        // leaves the response's own defaults in place instead of forcing false.
        if (json.has("showCoupon")) {
            resp.setShowCoupon(json.optInt("showCoupon") == 1);
        }
        resp.setDeliveryType(json.optInt("userScoreTotal"));
        // The service fee is likewise left untouched when the key is absent; when present but
        // non-numeric it reads as 0.
        if (json.has("userScoreRatio")) {
            resp.setServiceFee(json.optDouble("userScoreRatio", 0));
        }
        resp.setFeeThreshold(json.optInt("feeThreshold"));
        resp.setQuantity(json.optInt("scoreThreshold"));
        resp.setRecipientPhone(json.optString("pic"));

        // isPresale is not guarded: an absent key or any value other than 1 yields false.
        resp.setPresale(json.optInt("isPresale") == 1);

        if (json.has("showContact")) {
            resp.setShowContact(json.optInt("showContact") == 1);
        }
        if (json.has("showConsignee")) {
            resp.setShowConsignee(json.optInt("showConsignee") == 1);
        }

        if (json.has("pdType")) {
            JSONObject obj = json.optJSONObject("pdType");
            // nonLocal and the pdType tip are read whenever "pdType" exists, independent of
            // whether the ZT or SH options are present.
            resp.setNonLocal(obj.optInt("nonLocal"));
            resp.setPdTypeTip(obj.optString("tip"));
            // 自提
            if (obj.has("ZT")) {
                JSONObject ztObj = obj.optJSONObject("ZT");
                PdType pdType = parsePdType(ztObj);
                // Mode 1 marks the pickup option and mode 0 the home-delivery option; parsePdType
                // leaves the mode unset, so these calls must follow it.
                pdType.setDeliveryMode(1);
                resp.setZtType(pdType);
            }
            // 送货上门
            if (obj.has("SH")) {
                JSONObject objSH = obj.optJSONObject("SH");
                PdType pdType = parsePdType(objSH);
                pdType.setDeliveryMode(0);
                resp.setProductType(pdType);
            }
        }

        // Pickup point details are read only when "ZTInfo" exists; otherwise setZtInfo is not
        // called.
        if (json.has("ZTInfo")) {
            JSONObject ztObj = json.optJSONObject("ZTInfo");
            ZTEntity zt = new ZTEntity();
            zt.setId(ztObj.optInt("id"));
            zt.setName(ztObj.optString("name"));
            zt.setAddress(ztObj.optString("address"));
            zt.setTip(ztObj.optString("tip"));
            resp.setZtInfo(zt);
        }

        // The same helper runs again from applyPriceInfo when prices are refreshed.
        if (json.has("shipping")) {
            applyShippingInfo(resp, json.optJSONObject("shipping"));
        }

        // 配件信息
        if (json.has("cakeAccessories")) {
            // Only one accessory block is read, chosen in the order cake, flower, gift: a response
            // carrying both "cakeAccessories" and "giftAccessories" yields type 1 and the gift
            // block is ignored. The type number 1, 2 or 3 tells which branch produced the entity.
            CakeAccessoryEntity caEntity = new CakeAccessoryEntity();
            caEntity.setTitle("餐具/蜡烛/定制语");
            caEntity.setType(1);
            JSONObject acsObj = json.optJSONObject("cakeAccessories");
            caEntity.setNote(acsObj.optString("note"));
            caEntity.setTip(acsObj.optString("tip"));
            // Each accessory item is created only when its key exists; a missing freeCnt or
            // maxWords reads as 0 and a missing unitPrice as 0.0.
            if (acsObj.has("dishware")) {
                AdditionItem dishwareItem = new AdditionItem();
                JSONObject dwObj = acsObj.optJSONObject("dishware");
                dishwareItem.setFreeCnt(dwObj.optInt("freeCnt"));
                dishwareItem.setUnitPrice(dwObj.optDouble("unitPrice", 0));
                caEntity.setDishware(dishwareItem);
            }
            if (acsObj.has("candle")) {
                AdditionItem candleItem = new AdditionItem();
                JSONObject cObj = acsObj.optJSONObject("candle");
                candleItem.setFreeCnt(cObj.optInt("freeCnt"));
                candleItem.setUnitPrice(cObj.optDouble("unitPrice", 0));
                caEntity.setCandle(candleItem);
            }
            if (acsObj.has("chocolateBrand")) {
                AdditionWithLengthItem cbItem = new AdditionWithLengthItem();
                JSONObject cbObj = acsObj.optJSONObject("chocolateBrand");
                cbItem.setFreeCnt(cbObj.optInt("freeCnt"));
                cbItem.setUnitPrice(cbObj.optDouble("unitPrice", 0));
                cbItem.setMaxWords(cbObj.optInt("maxWords"));
                cbItem.setTip(cbObj.optString("tip"));
                caEntity.setChocolateBrand(cbItem);
            }
            if (acsObj.has("card")) {
                AdditionWithLengthItem cItem = new AdditionWithLengthItem();
                JSONObject cObj = acsObj.optJSONObject("card");
                cItem.setFreeCnt(cObj.optInt("freeCnt"));
                cItem.setUnitPrice(cObj.optDouble("unitPrice", 0));
                cItem.setMaxWords(cObj.optInt("maxWords"));
                cItem.setTip(cObj.optString("tip"));
                caEntity.setCard(cItem);
            }
            // The digital candle takes a tip but no word limit, unlike the chocolate brand and
            // card items.
            if (acsObj.has("digitalCandle")) {
                AddtionDigitalCandleItem dcItem = new AddtionDigitalCandleItem();
                JSONObject dcObj = acsObj.optJSONObject("digitalCandle");
                dcItem.setFreeCnt(dcObj.optInt("freeCnt"));
                dcItem.setUnitPrice(dcObj.optDouble("unitPrice", 0));
                dcItem.setTip(dcObj.optString("tip"));
                caEntity.setDigitalCandle(dcItem);
            }
            resp.setCakeAccessory(caEntity);
        } else if (json.has("flowerAccessories")) {
            // Flower and gift blocks read only a card, with no note and no card tip, so those
            // fields stay unset.
            CakeAccessoryEntity caEntity = new CakeAccessoryEntity();
            caEntity.setTitle("贺卡");
            caEntity.setType(2);
            JSONObject acsObj = json.optJSONObject("flowerAccessories");
            caEntity.setTip(acsObj.optString("tip"));
            if (acsObj.has("card")) {
                JSONObject cObj = acsObj.optJSONObject("card");
                AdditionWithLengthItem cItem = new AdditionWithLengthItem();
                cItem.setFreeCnt(cObj.optInt("freeCnt"));
                cItem.setUnitPrice(cObj.optDouble("unitPrice", 0));
                cItem.setMaxWords(cObj.optInt("maxWords"));
                caEntity.setCard(cItem);
            }
            resp.setCakeAccessory(caEntity);
        } else if (json.has("giftAccessories")) {
            CakeAccessoryEntity caEntity = new CakeAccessoryEntity();
            caEntity.setTitle("贺卡");
            caEntity.setType(3);
            JSONObject acsObj = json.optJSONObject("giftAccessories");
            caEntity.setTip(acsObj.optString("tip"));
            if (acsObj.has("card")) {
                JSONObject cObj = acsObj.optJSONObject("card");
                AdditionWithLengthItem cItem = new AdditionWithLengthItem();
                cItem.setFreeCnt(cObj.optInt("freeCnt"));
                cItem.setUnitPrice(cObj.optDouble("unitPrice", 0));
                cItem.setMaxWords(cObj.optInt("maxWords"));
                caEntity.setCard(cItem);
            }
            resp.setCakeAccessory(caEntity);
        }

        // Coupons are added in array order; disable and exclusive are true only for exactly 1,
        // while useStatus stays an integer.
        if (json.has("coupons")) {
            JSONObject couponsObj = json.optJSONObject("coupons");
            CouponsResp couponsResp = new CouponsResp();
            couponsResp.setTip(couponsObj.optString("tip"));
            if (couponsObj.has("items")) {
                JSONArray itemsArr = couponsObj.optJSONArray("items");
                for (int i = 0; i < itemsArr.length(); i++) {
                    JSONObject obj = itemsArr.optJSONObject(i);
                    CouponItem item = new CouponItem();
                    item.setId(obj.optInt("id"));
                    item.setName(obj.optString("name"));
                    item.setValue(obj.optDouble("value", 0));
                    item.setCreateOn(obj.optString("createOn"));
                    item.setExpire(obj.optInt("expire"));
                    item.setExpireOn(obj.optString("expireOn"));
                    item.setScope(obj.optString("scope"));
                    item.setUri(obj.optString("uri"));
                    item.setDisable(obj.optInt("disable") == 1);
                    item.setUseStatus(obj.optInt("useStatus"));
                    item.setMinCharge(obj.optDouble("minCharge", 0));
                    item.setExclusive(obj.optInt("exclusive") == 1);
                    couponsResp.addCoupon(item);
                }
            }
            resp.setCoupons(couponsResp);
        }
        // A missing enableInvoice defaults to 0 and is stored as an integer, not a flag.
        int enableInvoice = json.optInt("enableInvoice", 0);
        resp.setEnableInvoice(enableInvoice);

        if (json.has("consignee")) {
            JSONObject consigneeObj = json.optJSONObject("consignee");
            ConsigneeEntity ce = new ConsigneeEntity();
            ce.setProvince(consigneeObj.optString("province"));
            ce.setCity(consigneeObj.optString("city"));
            ce.setCityId(consigneeObj.optInt("cityId"));
            ce.setId(consigneeObj.optInt("id"));
            ce.setCounty(consigneeObj.optString("county"));
            ce.setCountyId(consigneeObj.optInt("countyId"));
            ce.setAddress(consigneeObj.optString("address"));
            ce.setName(consigneeObj.optString("name"));
            ce.setPhone(consigneeObj.optString("phone"));
            // The fare is read as a double and cast to long, which drops the fraction toward zero:
            // 12.9 becomes 12, and a missing fare becomes 0. The same applies to shansongFee
            // below.
            ce.setShippingFare((long) consigneeObj.optDouble("shippingFare", 0));
            ce.setTip(consigneeObj.optString("tip"));
            ce.setSecondPhone(consigneeObj.optString("secondPhone"));
            //添加是否支持闪送 (0不支持闪送, 1支持)
            boolean isSupport = consigneeObj.optInt("supportShanSong") == 1;
            ce.setSupportShanSong(isSupport);
            ce.setStoreId(consigneeObj.optInt("storeId"));
            ce.setOrderType(consigneeObj.optInt("orderType"));
            ce.setShansongFee((long) consigneeObj.optDouble("shansongFee", 0));
            resp.setConsignee(ce);
        }
        // Defaults to an empty string, so consigneeTip is set on every parse, even without a
        // consignee object.
        resp.setConsigneeTip(json.optString("consigneeTip", ""));
        if (json.has("contact")) {
            JSONObject contactObj = json.optJSONObject("contact");
            ContactEntity ce = new ContactEntity();
            ce.setName(contactObj.optString("name"));
            ce.setPhone(contactObj.optString("phone"));
            ce.setTip(contactObj.optString("tip"));
            ce.setId(contactObj.optInt("id"));
            resp.setContact(ce);
        }
        resp.setRemarkPlaceholder(json.optString("remarkPlaceholder"));
        return resp;
    }

    /**
     * Refreshes the price fields of a response already built by parse, keeping everything else. A
     * null data or empty jsonStr returns without changes. Prices absent from jsonStr are set to 0,
     * because each read supplies that default.
     */
    public void applyPriceInfo(OrderFormResp data, String jsonStr) {
        if (data == null || StringUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            data.setOriginalPrice(json.optDouble("oriPrice", 0));
            data.setSkuPrice(json.optDouble("skuPrice", 0));
            data.setTotalPrice(json.optDouble("price", 0));
            // hasPrivilege defaults to 0, so self pickup is marked only when the server sends
            // exactly 1.
            data.setSelfPickup(json.optInt("hasPrivilege", 0) == 1);
            if (json.has("shipping")) {
                applyShippingInfo(data, json.optJSONObject("shipping"));
            }
        } catch (Exception e) {
        }
    }
}
