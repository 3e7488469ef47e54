/*
 * Builds a shop-order model from one JSON response: goods with optional cake accessories,
 * privilege labels and values, gifts, per-brand pdType option groups, consignee, contact and
 * placeholder texts. Each section is read independently in a single pass, and a missing section
 * leaves only its own part of ShopOrderResp unset. Malformed text throws JSONException to the
 * caller.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.AdditionItem;
import com.telvito.birthdayplus.entity.AdditionWithLengthItem;
import com.telvito.birthdayplus.entity.AddtionDigitalCandleItem;
import com.telvito.birthdayplus.entity.CakeAccessoryEntity;
import com.telvito.birthdayplus.entity.ConsigneeEntity;
import com.telvito.birthdayplus.entity.ContactEntity;
import com.telvito.birthdayplus.entity.PayTypeItem;
import com.telvito.birthdayplus.entity.PdType;
import com.telvito.birthdayplus.entity.PdTypeInfo;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.entity.ShopHintEntity;
import com.telvito.birthdayplus.entity.ShopOrderResp;
import com.telvito.birthdayplus.entity.ShopPdType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.PrivilegeItem;
import app.forum.PrivilegeInfo;

public class ShopOrderParser extends ResponseParser<ShopOrderResp> {
    @Override
    public ShopOrderResp parse(String data) throws JSONException {
        ShopOrderResp result = new ShopOrderResp();
        JSONObject jsonObject = new JSONObject(data);

        // The remark is read first and unconditionally, becoming "" when absent.
        result.setRemark(jsonObject.optString("remark"));

        JSONArray goodArray = jsonObject.optJSONArray("goods");
        // An absent or empty "goods" array leaves the goods unset rather than setting an empty
        // list.
        if (goodArray != null && goodArray.length() > 0) {
            ArrayList<ShopEntity> entityArrayList = new ArrayList<>();
            for (int i = 0; i < goodArray.length(); i++) {
                ShopEntity item = new ShopEntity();
                JSONObject jo = goodArray.optJSONObject(i);
                // Every goods field is read with an opt call, so missing ints become 0 and missing
                // strings "".
                item.setR(jo.optString("r"));
                item.setPrivilegeId(jo.optInt("privilegeId"));
                item.setBrandId(jo.optInt("brandId"));
                item.setBrand(jo.optString("brand"));
                item.setProductId(jo.optInt("productId"));
                item.setProductName(jo.optString("productName"));
                item.setImg(jo.optString("img"));
                item.setRootCateId(jo.optInt("rootCateId"));
                // skuId is kept as a string while productId is an int.
                item.setSkuId(jo.optString("skuId"));
                item.setSkuName(jo.optString("skuName"));
                item.setCnt(jo.optInt("cnt"));
                item.setStockCnt(jo.optInt("stockCnt"));
                // The three prices fall back to 0 explicitly; without the fallback optDouble would
                // give NaN.
                item.setOriPrice(jo.optDouble("oriPrice", 0));
                item.setSkuPrice(jo.optDouble("skuPrice", 0));
                item.setPrice(jo.optDouble("price", 0));
                // The accessory block is built only when the key exists; goods without it carry no
                // accessory.
                if (jo.has("accessory")) {
                    JSONObject accessoryJson = jo.optJSONObject("accessory");
                    CakeAccessoryEntity cakeAccessoryEntity = new CakeAccessoryEntity();
                    // Note and tip are read before the optional parts, each of which is attached
                    // only when its own key is present.
                    cakeAccessoryEntity.setNote(accessoryJson.optString("note"));
                    cakeAccessoryEntity.setTip(accessoryJson.optString("tip"));
                    if (accessoryJson.has("dishware")) {
                        // Counts are coerced by optInt, so {"freeCnt":"2"} still gives a free
                        // count of 2.
                        AdditionItem dishware = new AdditionItem();
                        JSONObject dishwareJson = accessoryJson.optJSONObject("dishware");
                        dishware.setFreeCnt(dishwareJson.optInt("freeCnt"));
                        // unitPrice falls back to 0 here, as the goods prices above do, so a
                        // missing accessory price reads as free.
                        dishware.setUnitPrice(dishwareJson.optDouble("unitPrice", 0));
                        cakeAccessoryEntity.setDishware(dishware);
                    }

                    // Candles carry the same two fields as dishware: a free count and a unit
                    // price.
                    if (accessoryJson.has("candle")) {
                        AdditionItem candle = new AdditionItem();
                        JSONObject candleJson = accessoryJson.optJSONObject("candle");
                        candle.setFreeCnt(candleJson.optInt("freeCnt"));
                        candle.setUnitPrice(candleJson.optDouble("unitPrice", 0));
                        cakeAccessoryEntity.setCandle(candle);
                    }

                    // The chocolate brand and card use the longer item type, adding a word limit
                    // and a tip to the free count and unit price.
                    if (accessoryJson.has("chocolateBrand")) {
                        AdditionWithLengthItem chocolateBrand = new AdditionWithLengthItem();
                        JSONObject chocolateBrandJson = accessoryJson.optJSONObject("chocolateBrand");
                        chocolateBrand.setFreeCnt(chocolateBrandJson.optInt("freeCnt"));
                        chocolateBrand.setUnitPrice(chocolateBrandJson.optDouble("unitPrice", 0));
                        chocolateBrand.setMaxWords(chocolateBrandJson.optInt("maxWords"));
                        chocolateBrand.setTip(chocolateBrandJson.optString("tip"));
                        cakeAccessoryEntity.setChocolateBrand(chocolateBrand);
                    }

                    if (accessoryJson.has("card")) {
                        AdditionWithLengthItem card = new AdditionWithLengthItem();
                        JSONObject cardJson = accessoryJson.optJSONObject("card");
                        card.setFreeCnt(cardJson.optInt("freeCnt"));
                        card.setUnitPrice(cardJson.optDouble("unitPrice", 0));
                        card.setMaxWords(cardJson.optInt("maxWords"));
                        card.setTip(cardJson.optString("tip"));
                        cakeAccessoryEntity.setCard(card);
                    }

                    // The digital candle has a tip but no word limit.
                    if (accessoryJson.has("digitalCandle")) {
                        AddtionDigitalCandleItem digitalCandle = new AddtionDigitalCandleItem();
                        JSONObject digitalCandleJson = accessoryJson.optJSONObject("digitalCandle");
                        digitalCandle.setFreeCnt(digitalCandleJson.optInt("freeCnt"));
                        digitalCandle.setUnitPrice(digitalCandleJson.optDouble("unitPrice", 0));
                        digitalCandle.setTip(digitalCandleJson.optString("tip"));
                        cakeAccessoryEntity.setDigitalCandle(digitalCandle);
                    }

                    // The accessory is attached after all optional parts are filled, so any part
                    // whose key is missing stays unset on it.
                    item.setAccessory(cakeAccessoryEntity);
                }
                entityArrayList.add(item);
            }
            result.setGoods(entityArrayList);
        }

        // The privilege section is kept as a map from key to label/value item, plus a separate
        // list of keys.
        if (jsonObject.has("privilegeInfo")) {
            JSONObject info = jsonObject.optJSONObject("privilegeInfo");
            if (info != null) {
                PrivilegeInfo privilegeMap = new PrivilegeInfo();
                ArrayList<String> keyList = new ArrayList<>();
                HashMap<String, PrivilegeItem> map = new HashMap<>();
                // keyList records the keys in the order keys() gives them, which the HashMap does
                // not keep.
                Iterator<String> iterator = info.keys();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Each privilege value is expected to be an object holding "label" and
                        // "value".
                        JSONObject j = info.optJSONObject(key);
                        PrivilegeItem privilegeItem = new PrivilegeItem();
                        privilegeItem.setLabel(j.optString("label"));
                        // A missing "value" reads as NaN here, since no fallback is given.
                        privilegeItem.setValue(j.optDouble("value"));
                        // Map and key list receive the same key in the same step, so they always
                        // hold the same set of keys.
                        map.put(key, privilegeItem);
                        keyList.add(key);
                    }
                }
                privilegeMap.setPrivilegeMap(map);
                privilegeMap.setKeys(keyList);
                result.setPrivilegeInfo(privilegeMap);
            }
        }

        // The gift list is built outside the check but only attached when "gifts" has at least one
        // element.
        ArrayList<ShopEntity> giftsList = new ArrayList<>();
        JSONArray giftsArray = jsonObject.optJSONArray("gifts");
        if (giftsArray != null && giftsArray.length() > 0) {
            for (int i = 0; i < giftsArray.length(); i++) {
                ShopEntity item = new ShopEntity();
                // Gift entries use the same ShopEntity type as goods, with the unread fields left
                // at their defaults.
                JSONObject jo = giftsArray.optJSONObject(i);
                // Gifts read only the product, image, SKU and count fields; prices and accessories
                // are not parsed for them.
                item.setProductId(jo.optInt("productId"));
                item.setProductName(jo.optString("productName"));
                item.setImg(jo.optString("img"));
                item.setSkuId(jo.optString("skuId"));
                item.setSkuName(jo.optString("skuName"));
                item.setCnt(jo.optInt("cnt"));
                giftsList.add(item);
            }
            result.setGifts(giftsList);
        }

        // Each pdTypes element gives a brand id and, when present, a pdType holding a nonLocal
        // flag and two optional groups under "ZT" and "SH".
        ArrayList<ShopPdType> pdTypeArrayList = new ArrayList<>();
        JSONArray pdTypes = jsonObject.optJSONArray("pdTypes");
        if (pdTypes != null && pdTypes.length() > 0) {
            for (int i = 0; i < pdTypes.length(); i++) {
                ShopPdType shopPdType = new ShopPdType();
                JSONObject jo = pdTypes.optJSONObject(i);
                // A missing brandId reads as 0.
                shopPdType.setBrandId(jo.optInt("brandId"));
                if (jo.has("pdType")) {
                    JSONObject pdTypeJson = jo.optJSONObject("pdType");
                    PdType pdType = new PdType();
                    pdType.setNonLocal(pdTypeJson.optInt("nonLocal"));
                    // The "ZT" and "SH" groups are parsed the same way into PdTypeInfo: a label
                    // plus a list of PayTypeItem.
                    if (pdTypeJson.has("ZT")) {
                        JSONObject ZTJson = pdTypeJson.optJSONObject("ZT");
                        PdTypeInfo ztPdType = new PdTypeInfo();
                        ztPdType.setLabel(ZTJson.optString("label"));
                        ArrayList<PayTypeItem> zt = new ArrayList<>();
                        JSONArray ztArray = ZTJson.optJSONArray("items");
                        // An empty, missing or non-array items value leaves the group's items
                        // unset while its label is still kept.
                        if (ztArray != null && ztArray.length() > 0) {
                            for (int j = 0; j < ztArray.length(); j++) {
                                PayTypeItem ztPayTypeItem = new PayTypeItem();
                                JSONObject ztJsonOne = ztArray.optJSONObject(j);
                                // Each option stores an int value, a label and two int flags,
                                // enableCoupon and enableScore, each 0 when absent.
                                ztPayTypeItem.setValue(ztJsonOne.optInt("value"));
                                ztPayTypeItem.setLabel(ztJsonOne.optString("label"));
                                ztPayTypeItem.setEnableCoupon(ztJsonOne.optInt("enableCoupon"));
                                ztPayTypeItem.setEnableScore(ztJsonOne.optInt("enableScore"));
                                zt.add(ztPayTypeItem);
                            }
                            ztPdType.setItems(zt);
                        }
                        // The ZT group is attached even when it has no items.
                        pdType.setZt(ztPdType);
                    }

                    if (pdTypeJson.has("SH")) {
                        JSONObject SHJson = pdTypeJson.optJSONObject("SH");
                        PdTypeInfo shPdType = new PdTypeInfo();
                        shPdType.setLabel(SHJson.optString("label"));
                        ArrayList<PayTypeItem> sh = new ArrayList<>();
                        JSONArray shArray = SHJson.optJSONArray("items");
                        if (shArray != null && shArray.length() > 0) {
                            for (int j = 0; j < shArray.length(); j++) {
                                PayTypeItem shPayTypeItem = new PayTypeItem();
                                JSONObject shJsonOne = shArray.optJSONObject(j);
                                shPayTypeItem.setValue(shJsonOne.optInt("value"));
                                shPayTypeItem.setLabel(shJsonOne.optString("label"));
                                shPayTypeItem.setEnableCoupon(shJsonOne.optInt("enableCoupon"));
                                shPayTypeItem.setEnableScore(shJsonOne.optInt("enableScore"));
                                sh.add(shPayTypeItem);
                            }
                            shPdType.setItems(sh);
                        }
                        // The SH group is attached even when it has no items, matching ZT.
                        pdType.setSh(shPdType);
                    }
                    // A pdTypes element without "pdType" is still added, carrying only its brand
                    // id.
                    shopPdType.setPdType(pdType);
                }
                pdTypeArrayList.add(shopPdType);
            }
            result.setPdTypes(pdTypeArrayList);
        }

        // The consignee is built only when the key exists; ids are read as ints and all text
        // fields as strings.
        if (jsonObject.has("consignee")) {
            ConsigneeEntity consigneeEntity = new ConsigneeEntity();
            JSONObject jsonArray = jsonObject.optJSONObject("consignee");
            consigneeEntity.setCityId(jsonArray.optInt("cityId"));
            consigneeEntity.setId(jsonArray.optInt("id"));
            consigneeEntity.setAddress(jsonArray.optString("address"));
            consigneeEntity.setName(jsonArray.optString("name"));
            consigneeEntity.setPhone(jsonArray.optString("phone"));
            // A second phone is read as well and becomes "" when absent.
            consigneeEntity.setSecondPhone(jsonArray.optString("secondPhone"));
            consigneeEntity.setProvince(jsonArray.optString("province"));
            consigneeEntity.setCity(jsonArray.optString("city"));
            consigneeEntity.setCounty(jsonArray.optString("county"));
            consigneeEntity.setCountyId(jsonArray.optInt("countyId"));
            // coord is kept as a single string, not split into parts.
            consigneeEntity.setCoord(jsonArray.optString("coord"));
            consigneeEntity.setAddressType(jsonArray.optInt("addressType"));
            consigneeEntity.setTip(jsonArray.optString("tip"));
            result.setConsignee(consigneeEntity);
        }

        // Contact holds an id, phone, name and tip, built only when "contact" exists.
        if (jsonObject.has("contact")) {
            ContactEntity contactEntity = new ContactEntity();
            JSONObject jsonArray = jsonObject.optJSONObject("contact");
            contactEntity.setId(jsonArray.optInt("id"));
            contactEntity.setPhone(jsonArray.optString("phone"));
            contactEntity.setName(jsonArray.optString("name"));
            contactEntity.setTip(jsonArray.optString("tip"));
            result.setContact(contactEntity);
        }

        // Four placeholder texts are read under the keys cake, flower, gift and virtual.
        if (jsonObject.has("placeholder")) {
            ShopHintEntity shopHintEntity = new ShopHintEntity();
            JSONObject jo = jsonObject.optJSONObject("placeholder");
            shopHintEntity.setCake(jo.optString("cake"));
            shopHintEntity.setFlower(jo.optString("flower"));
            shopHintEntity.setGift(jo.optString("gift"));
            shopHintEntity.setVirtual(jo.optString("virtual"));
            result.setPlaceholder(shopHintEntity);
        }

        // Sections not found in the response remain unset on the returned object.
        return result;
    }
}
