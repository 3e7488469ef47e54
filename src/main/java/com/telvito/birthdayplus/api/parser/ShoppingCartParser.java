/*
 * Turns a shopping-cart JSON response into a ShoppingEntityResp that carries the server time and
 * one ShopPrivilegeEntity per entry of "cartGroups". Each group gets its privilege header fields
 * first, then its SKUs, each with its own privilege options, and then its gifts, all kept in array
 * order. Numeric fields absent from the JSON fall back to the optInt/optLong default of 0 or to
 * optDouble's NaN, and string fields fall back to empty strings. A response that is not a JSON
 * object makes the JSONObject constructor throw JSONException.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ShopDonationInfo;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.entity.ShopPrivilegeEntity;
import com.telvito.birthdayplus.entity.ShopPrivilegeInfo;
import com.telvito.birthdayplus.entity.ShoppingEntityResp;

import java.util.ArrayList;

import app.forum.TimedValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车解析类
 *
 */
public class ShoppingCartParser extends ResponseParser {

    @Override
    public ShoppingEntityResp parse(String response) throws JSONException {
        JSONObject jObj = new JSONObject(response);
        ShoppingEntityResp result = new ShoppingEntityResp();
        // A missing or non-numeric "systemTime" gives 0, which is still stored as the timestamp.
        final long systime = jObj.optLong("systemTime");
        result.setTimestamp(systime);
        // setShopPrivileges() runs only when "cartGroups" is present and is an array. An empty
        // array yields an empty list, while an absent or non-array value leaves the default
        // untouched.
        if (jObj.has("cartGroups")) {
            ArrayList<ShopPrivilegeEntity> privilegeList = new ArrayList<ShopPrivilegeEntity>();
            JSONArray arr = jObj.optJSONArray("cartGroups");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    ShopPrivilegeEntity privilegeEntity = new ShopPrivilegeEntity();
                    JSONObject obj = arr.optJSONObject(i);
                    // A missing "privilegeId" reads as 0 through optInt, so only an explicit -1
                    // skips the header fields below. For example, {"privilegeId":-1,"skus":[...]}
                    // still gets its SKUs and gifts.
                    privilegeEntity.setType(obj.optInt("privilegeId"));
                    // Label, tips, validity window, action and group infos are read only when getType()
                    // is not -1. The SKU and gift sections below are read for every group either
                    // way.
                    if (privilegeEntity.getType() != -1) {
                        privilegeEntity
                                .setName(obj.optString("privilegeLabel"));
                        privilegeEntity
                                .setTips(obj.optString("privilegeTips"));
                        // Validity start and end are kept as the raw longs sent by the server,
                        // with no unit conversion here.
                        privilegeEntity.setStartTime(obj.optLong("privilegeValidOn"));
                        privilegeEntity.setExpireTime(obj.optLong("privilegeExpireOn"));
                        privilegeEntity.setActionUri(obj.optString("actionUri"));
                        privilegeEntity.setCaption(obj.optString("actionLabel"));
                        // When "privilegeGroupInfos" exists, setItems() always receives a list, even an
                        // empty one when the value is empty or not an array.
                        if (obj.has("privilegeGroupInfos")) {
                            ArrayList<TimedValue> timedList = new ArrayList<TimedValue>();
                            JSONArray tArr = obj.optJSONArray("privilegeGroupInfos");
                            if (tArr != null && tArr.length() > 0) {
                                for (int k = 0; k < tArr.length(); k++) {
                                    TimedValue t = new TimedValue();
                                    JSONObject tObj = tArr.optJSONObject(k);
                                    t.setLabel(tObj.optString("text"));
                                    // The "color" value is read with optLong, so a value that is
                                    // neither a number nor a numeric string is stored as 0.
                                    t.setTime(tObj.optLong("color"));
                                    timedList.add(t);
                                }
                            }
                            privilegeEntity
                                    .setItems(timedList);
                        }
                    }
                    // Without a "skus" array, setShops() is never called, so the group keeps whatever
                    // default it had rather than an empty list.
                    ArrayList<ShopEntity> shopList = new ArrayList<ShopEntity>();
                    JSONArray lArr = obj.optJSONArray("skus");
                    if (lArr != null) {
                        for (int j = 0; j < lArr.length(); j++) {
                            ShopEntity mod = new ShopEntity();
                            JSONObject lObj = lArr.optJSONObject(j);
                            mod.setR(lObj.optString("r"));
                            mod.setProductId(lObj.optInt("productId"));
                            mod.setSkuId(lObj.optString("skuId"));
                            mod.setBrandId(lObj.optInt("brandId"));
                            mod.setRootCateId(lObj.optInt("rootCateId"));
                            mod.setBrand(lObj.optString("brand"));
                            mod.setProductName(lObj.optString("productName"));
                            mod.setSkuName(lObj.optString("skuName"));
                            mod.setCnt(lObj.optInt("cnt"));
                            // Availability is true only when "enable" equals 1; 0, 2 or a missing
                            // key all give false.
                            mod.setAvailable(lObj.optInt("enable") == 1);
                            mod.setStockCnt(lObj.optInt("stockCnt"));
                            mod.setMinBuy(lObj.optInt("minCnt"));
                            mod.setMaxBuy(lObj.optInt("maxCnt"));
                            mod.setImg(lObj.optString("img"));
                            // optDouble returns NaN for a missing key, so an absent price arrives
                            // as NaN, not 0, and any sum that includes it is NaN.
                            mod.setPrice(lObj.optDouble("price"));
                            mod.setOriPrice(lObj.optDouble("oriPrice"));
                            mod.setSkuPrice(lObj.optDouble("skuPrice"));
                            mod.setAddOn(lObj.optLong("addOn"));
                            mod.setBrandUri(lObj.optString("brandUri"));
                            mod.setProductUri(lObj.optString("productUri"));
                            mod.setActionUri(lObj.optString("actionUri"));
                            mod.setActionLabel(lObj.optString("actionLabel"));
                            mod.setSupportVas(lObj.optInt("supportVas"));
                            mod.setVasStatus(lObj.optInt("vasStatus"));
                            // A fresh list for each SKU keeps one SKU's privilege options from
                            // leaking into the next.
                            ArrayList<ShopPrivilegeInfo> pri = new ArrayList<ShopPrivilegeInfo>();

                            JSONArray prArr = lObj.optJSONArray("privileges");
                            // setPrivilegeList() is called only for a non-empty "privileges" array. Otherwise
                            // the SKU's privilege list stays at its default.
                            if (prArr != null && prArr.length() > 0) {
                                for (int m = 0; m < prArr.length(); m++) {
                                    ShopPrivilegeInfo p = new ShopPrivilegeInfo();
                                    JSONObject obp = prArr.optJSONObject(m);

                                    p.setId(obp.optInt("id"));
                                    p.setTitle(obp.optString("name"));
                                    p.setSubtitle(obp.optString("description"));
                                    p.setTip(obp.optString("label"));
                                    // Only a "check" value of 1 marks the option selected; any
                                    // other number or a missing key leaves it unselected.
                                    if (obp.optInt("check") == 1) {
                                        p.setSelected(true);
                                    } else {
                                        p.setSelected(false);
                                    }

                                    pri.add(p);
                                }
                                mod.setPrivilegeList(pri);
                            }
                            shopList.add(mod);
                        }
                        // An empty "skus" array still reaches this call and sets an empty list.
                        privilegeEntity
                                .setShops(shopList);
                    }

                    ArrayList<ShopDonationInfo> gifts = new ArrayList<ShopDonationInfo>();
                    JSONArray gArr = obj.optJSONArray("gifts");
                    // Like the SKU list, setDonations() runs for any "gifts" array, empty ones
                    // included, and is skipped when the key is absent or not an array.
                    if (gArr != null) {
                        for (int k = 0; k < gArr.length(); k++) {
                            ShopDonationInfo mod = new ShopDonationInfo();
                            JSONObject lObj = gArr.optJSONObject(k);
                            // skuId is read as an int here, whereas the SKU loop above reads it as
                            // a string.
                            mod.setSkuId(lObj.optInt("skuId"));
                            mod.setProductName(lObj.optString("productName"));
                            mod.setSkuName(lObj.optString("skuName"));
                            mod.setCnt(lObj.optInt("cnt"));
                            mod.setImg(lObj.optString("img"));
                            mod.setUri(lObj.optString("uri"));
                            mod.setPrice(lObj.optDouble("price"));
                            mod.setOriPrice(lObj.optDouble("oriPrice"));

                            gifts.add(mod);
                        }
                        privilegeEntity
                                .setDonations(gifts);
                    }
                    // Every group is added, including ones whose header was skipped for
                    // privilegeId -1, so list positions match "cartGroups" positions.
                    privilegeList.add(privilegeEntity);
                }
                result.setShopPrivileges(privilegeList);
            }
        }
        return result;
    }
}
