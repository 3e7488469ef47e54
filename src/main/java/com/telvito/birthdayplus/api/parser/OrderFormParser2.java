/*
 * Converts an order-form JSON body into an OrderFormResp. It copies the price, score, shipping and
 * notice fields, then reads up to two delivery modes through parsePdType, an optional pickup
 * point, one accessory group and an optional coupon list. Most fields use opt accessors and fall
 * back to 0, NaN or an empty string. Accessory unit prices, word limits and several nested
 * containers use get accessors instead, so a missing or mistyped value there throws JSONException
 * and the whole parse fails.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.CouponsResp;
import com.telvito.birthdayplus.api.OrderFormResp;
import com.telvito.birthdayplus.entity.AdditionItem;
import com.telvito.birthdayplus.entity.AdditionWithLengthItem;
import com.telvito.birthdayplus.entity.CakeAccessoryEntity;
import com.telvito.birthdayplus.entity.CouponItem;
import com.telvito.birthdayplus.entity.PayTypeItem;
import com.telvito.birthdayplus.entity.PdType;
import com.telvito.birthdayplus.entity.ZTEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormParser2 extends ResponseParser<OrderFormResp> {

    /**
     * Builds a PdType from one delivery-mode object: its label and tip, then one PayTypeItem per
     * element of "items", in order. parse uses it for both the ZT and SH modes and sets the type
     * code afterwards. getJSONObject throws for an element that is not an object.
     */
    public static PdType parsePdType(JSONObject pds) throws JSONException {
        PdType pdType = new PdType();
        pdType.setLabel(pds.optString("label"));
        pdType.setTip(pds.optString("tip"));
        // Without "items", no pay types are added and only the label and tip are filled.
        if (pds.has("items")) {
            JSONArray items = pds.optJSONArray("items");
            for (int j = 0; j < items.length(); j++) {
                JSONObject zt = items.getJSONObject(j);
                PayTypeItem item = new PayTypeItem();
                item.setValue(zt.optInt("value"));
                item.setLabel(zt.optString("label"));
                item.setEnableCoupon(zt.optInt("enableCoupon"));
                item.setEnableDiscount(zt.optInt("enableDiscount"));
                item.setOlPayDiscountMethod(zt.optInt("olPayDiscountMethod"));
                // The discount amount is kept as text, while the discount method is an integer
                // code.
                item.setOlPayDiscountAmount(zt.optString("olPayDiscountAmount"));
                // Only 1 counts as true. A missing key or any other number gives false.
                item.setDisableDatePrice(zt.optInt("disableDatePrice") == 1);
                item.setEnableScore(zt.optInt("enableScore"));
                pdType.addPayType(item);
            }
        }
        return pdType;
    }

    @Override
    public OrderFormResp parse(String s) throws JSONException {
        OrderFormResp item = new OrderFormResp();
        JSONObject jo = new JSONObject(s);
        // Integer flags in this response use 1 for true, so a missing key reads as 0 and gives
        // false.
        item.setEnableCompleteInfo(jo.optInt("enableCompleteInfo") == 1);
        item.setR(jo.optString("r"));
        item.setGoodsId(jo.optInt("goodsId"));
        // rootCate falls back to an explicit empty string.
        item.setRootCate(jo.optString("rootCate", ""));
        // optDouble returns NaN for a missing price, oriPrice or userScoreRatio, so absent values
        // reach the response as NaN rather than 0.
        item.setPrice(jo.optDouble("price"));
        item.setOriPrice(jo.optDouble("oriPrice"));
        item.setNotice(jo.optString("notice"));
        item.setUserScore(jo.optInt("userScore"));
        item.setScoreThreshold(jo.optInt("scoreThreshold"));
        item.setFeeThreshold(jo.optInt("feeThreshold"));
        item.setPic(jo.optString("pic"));
        item.setPresale(jo.optInt("isPresale") == 1);
        item.setShippingFare(jo.optInt("shippingFare"));
        item.setDescUrl(jo.optString("descUrl"));
        //直接赋予运费及适用范围文本
        item.setShippingTips(jo.optString("shippingTips"));
        item.setUserScoreRatio(jo.optDouble("userScoreRatio"));
        // tempFlag 缺省或为 0 时为 true
        item.setTempFlag(jo.optInt("tempFlag", 0) == 0);
        if (jo.has("pdType")) {
            // getJSONObject throws when pdType is present but is not an object, which fails the
            // whole parse.
            JSONObject pdTypes = jo.getJSONObject("pdType");
            // nonLocal is passed through as a number, not turned into a flag.
            item.setNonLocal(pdTypes.optInt("nonLocal"));
            item.setPdTypeTip(pdTypes.optString("tip"));

            // Both modes share parsePdType and are then tagged ZT as type 1 and SH as type 0.
            // Either may be absent, and then its setter is not called.
            if (pdTypes.has("ZT")) {
                JSONObject ztObj = pdTypes.optJSONObject("ZT");
                PdType ztType = parsePdType(ztObj);
                ztType.setType(1);
                item.setZtType(ztType);
            }
            if (pdTypes.has("SH")) {
                JSONObject shObj = pdTypes.optJSONObject("SH");
                PdType shType = parsePdType(shObj);
                shType.setType(0);
                item.setShType(shType);
            }
        }

        // The pickup point's id, name, address and tip are copied only when ZTInfo is present.
        if (jo.has("ZTInfo")) {
            JSONObject ztInfo = jo.optJSONObject("ZTInfo");
            ZTEntity info = new ZTEntity();
            info.setId(ztInfo.optInt("id"));
            info.setName(ztInfo.optString("name"));
            info.setAddress(ztInfo.optString("address"));
            info.setTip(ztInfo.optString("tip"));
            item.setZtInfo(info);
        }
        //餐具 设置数据
        if (jo.has("cakeAccessories")) {
            //首先分辨是那种类型的，如果是蛋糕,那么就是添加餐具,蜡烛，巧克力牌，贺卡
            CakeAccessoryEntity entity = new CakeAccessoryEntity();
            // Only one accessory group is used, checked in the order cake, then flower, then gift,
            // and any later group in the same response is ignored. The cake group gets type 1 and
            // a fixed title because it can hold dishware, candles, a chocolate plaque and a card.
            entity.setTitle("餐具/蜡烛/定制语");
            entity.setType(1);
            JSONObject accessoryObj = jo.optJSONObject("cakeAccessories");
            entity.setTip(accessoryObj.optString("tip"));
            //餐具
            if (accessoryObj.has("dishware")) {
                AdditionItem dishwareItem = new AdditionItem();
                JSONObject dishwareObj = accessoryObj.optJSONObject("dishware");
                dishwareItem.setFreeCnt(dishwareObj.optInt("freeCnt"));
                // getDouble throws JSONException when unitPrice is missing, so it is required,
                // whereas a missing freeCnt simply becomes 0.
                dishwareItem.setUnitPrice(dishwareObj.getDouble("unitPrice"));
                entity.setDishware(dishwareItem);
            }
            //蜡烛
            if (accessoryObj.has("candle")) {
                AdditionItem candleItem = new AdditionItem();
                JSONObject candleObj = accessoryObj.optJSONObject("candle");
                candleItem.setFreeCnt(candleObj.optInt("freeCnt"));
                candleItem.setUnitPrice(candleObj.getDouble("unitPrice"));
                entity.setCandle(candleItem);
            }
            //巧克力牌
            if (accessoryObj.has("chocolateBrand")) {
                AdditionWithLengthItem chocolateItem = new AdditionWithLengthItem();
                JSONObject chocolateBrandObj = accessoryObj.optJSONObject("chocolateBrand");
                chocolateItem.setFreeCnt(chocolateBrandObj.optInt("freeCnt"));
                chocolateItem.setUnitPrice(chocolateBrandObj.getDouble("unitPrice"));
                // getInt makes maxWords required as well, for both the chocolate plaque and the
                // card.
                chocolateItem.setMaxWords(chocolateBrandObj.getInt("maxWords"));
                entity.setChocolate(chocolateItem);
            }
            //贺卡
            if (accessoryObj.has("card")) {
                AdditionWithLengthItem cardItem = new AdditionWithLengthItem();
                JSONObject cardObj = accessoryObj.optJSONObject("card");
                cardItem.setFreeCnt(cardObj.optInt("freeCnt"));
                cardItem.setUnitPrice(cardObj.getDouble("unitPrice"));
                cardItem.setMaxWords(cardObj.getInt("maxWords"));
                entity.setCard(cardItem);
            }
            //传递数据
            item.setAccessory(entity);
        } else if (jo.has("flowerAccessories")) {
            //鲜花数据
            CakeAccessoryEntity entity = new CakeAccessoryEntity();
            // Flower orders can only carry a card, so this group has its own fixed title and type
            // 2. The card is read the same way as in the cake group.
            entity.setTitle("贺卡");
            entity.setType(2);
            JSONObject flowerObj = jo.optJSONObject("flowerAccessories");
            entity.setTip(flowerObj.optString("tip"));
            if (flowerObj.has("card")) {
                JSONObject cardObj = flowerObj.optJSONObject("card");
                AdditionWithLengthItem cardItem = new AdditionWithLengthItem();
                cardItem.setFreeCnt(cardObj.optInt("freeCnt"));
                cardItem.setUnitPrice(cardObj.getDouble("unitPrice"));
                cardItem.setMaxWords(cardObj.getInt("maxWords"));
                entity.setCard(cardItem);
            }
            //传递数据
            item.setAccessory(entity);
        } else if (jo.has("giftAccessories")) {
            //礼物数据
            CakeAccessoryEntity entity = new CakeAccessoryEntity();
            entity.setTitle("贺卡");
            // Gift orders follow the flower layout but are tagged type 3.
            entity.setType(3);
            JSONObject giftObj = jo.optJSONObject("giftAccessories");
            entity.setTip(giftObj.optString("tip"));
            if (giftObj.has("card")) {
                JSONObject cardObj = giftObj.optJSONObject("card");
                AdditionWithLengthItem cardItem = new AdditionWithLengthItem();
                cardItem.setFreeCnt(cardObj.optInt("freeCnt"));
                cardItem.setUnitPrice(cardObj.getDouble("unitPrice"));
                cardItem.setMaxWords(cardObj.getInt("maxWords"));
                entity.setCard(cardItem);
            }
            //传递数据
            item.setAccessory(entity);
        }
        //优惠券数据
        if (jo.has("coupons")) {
            // getJSONObject throws when coupons is present but not an object.
            JSONObject coupons = jo.getJSONObject("coupons");
            CouponsResp couponsResp = new CouponsResp();
            couponsResp.setTip(coupons.optString("tip"));
            if (coupons.has("items")) {
                // getJSONArray throws when items is not an array. With no items key, the coupons
                // object carries only its tip.
                JSONArray items = coupons.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject ticket = items.getJSONObject(i);
                    CouponItem ci = new CouponItem();
                    ci.setId(ticket.optInt("id"));
                    ci.setName(ticket.optString("name"));
                    // value has no default, so a missing value becomes NaN, while minCharge below
                    // falls back to 0.
                    ci.setValue(ticket.optDouble("value"));
                    ci.setCreateOn(ticket.optString("createOn"));
                    ci.setExpire(ticket.optInt("expire"));
                    ci.setExpireOn(ticket.optString("expireOn"));
                    ci.setScope(ticket.optString("scope"));
                    ci.setUri(ticket.optString("uri"));
                    // disable and exclusive treat only 1 as true.
                    ci.setDisable(ticket.optInt("disable") == 1);
                    ci.setUseStatus(ticket.optInt("useStatus"));
                    ci.setMinCharge(ticket.optDouble("minCharge", 0));
                    ci.setExclusive(ticket.optInt("exclusive") == 1);
                    couponsResp.addCoupon(ci);
                }
            }
            // The coupons object is attached whenever the key exists, even when it holds no items.
            item.setCoupons(couponsResp);
        }
        return item;
    }
}
