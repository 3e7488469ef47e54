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

    /**
     * Parses the cart into one entry per cart group. Each entry carries optional privilege data,
     * its SKUs and its gifts.
     */
    @Override
    public ShoppingEntityResp parse(String response) throws JSONException {
        JSONObject jObj = new JSONObject(response);
        ShoppingEntityResp result = new ShoppingEntityResp();
        // Absent "systemTime" yields 0 through optLong.
        final long systime = jObj.optLong("systemTime");
        result.c(systime);
        // The group list is set only when "cartGroups" is present and is an array. An empty array
        // still sets an empty list.
        if (jObj.has("cartGroups")) {
            ArrayList<ShopPrivilegeEntity> privilegeList = new ArrayList<ShopPrivilegeEntity>();
            JSONArray arr = jObj.optJSONArray("cartGroups");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    ShopPrivilegeEntity privilegeEntity = new ShopPrivilegeEntity();
                    JSONObject obj = arr.optJSONObject(i);
                    privilegeEntity.o(obj.optInt("privilegeId"));
                    // Label, tips, validity window, action and group infos are read only when d()
                    // is not -1. The SKU and gift sections below are read for every group either
                    // way.
                    if (privilegeEntity.d() != -1) {
                        privilegeEntity
                                .q(obj.optString("privilegeLabel"));
                        privilegeEntity
                                .r(obj.optString("privilegeTips"));
                        privilegeEntity.t(obj.optLong("privilegeValidOn"));
                        privilegeEntity.n(obj.optLong("privilegeExpireOn"));
                        privilegeEntity.k(obj.optString("actionUri"));
                        privilegeEntity.j(obj.optString("actionLabel"));
                        // When "privilegeGroupInfos" exists, p() always receives a list, even an
                        // empty one when the value is empty or not an array.
                        if (obj.has("privilegeGroupInfos")) {
                            ArrayList<TimedValue> timedList = new ArrayList<TimedValue>();
                            JSONArray tArr = obj.optJSONArray("privilegeGroupInfos");
                            if (tArr != null && tArr.length() > 0) {
                                for (int k = 0; k < tArr.length(); k++) {
                                    TimedValue t = new TimedValue();
                                    JSONObject tObj = tArr.optJSONObject(k);
                                    t.d(tObj.optString("text"));
                                    // The colour is read as a long, so a value like 4294901760
                                    // (0xFFFF0000) fits without int overflow.
                                    t.c(tObj.optLong("color"));
                                    timedList.add(t);
                                }
                            }
                            privilegeEntity
                                    .p(timedList);
                        }
                    }
                    // Without a "skus" array, s() is never called, so the group keeps whatever
                    // default it had rather than an empty list.
                    ArrayList<ShopEntity> shopList = new ArrayList<ShopEntity>();
                    JSONArray lArr = obj.optJSONArray("skus");
                    if (lArr != null) {
                        for (int j = 0; j < lArr.length(); j++) {
                            ShopEntity mod = new ShopEntity();
                            JSONObject lObj = lArr.optJSONObject(j);
                            mod.q0(lObj.optString("r"));
                            mod.e0(lObj.optInt("productId"));
                            mod.y0(lObj.optString("skuId"));
                            mod.Q(lObj.optInt("brandId"));
                            mod.s0(lObj.optInt("rootCateId"));
                            mod.P(lObj.optString("brand"));
                            mod.E0(lObj.optString("productName"));
                            mod.z0(lObj.optString("skuName"));
                            mod.b0(lObj.optInt("cnt"));
                            // "enable" counts as true only when it equals exactly 1. Absent or any
                            // other number is false.
                            mod.c0(lObj.optInt("enable") == 1);
                            mod.B0(lObj.optInt("stockCnt"));
                            mod.k0(lObj.optInt("minCnt"));
                            mod.j0(lObj.optInt("maxCnt"));
                            mod.f0(lObj.optString("img"));
                            // optDouble returns NaN for absent prices, not 0. Callers that do
                            // arithmetic on them must allow for that.
                            mod.m0(lObj.optDouble("price"));
                            mod.n0(lObj.optDouble("oriPrice"));
                            mod.G0(lObj.optDouble("skuPrice"));
                            mod.O(lObj.optLong("addOn"));
                            mod.R(lObj.optString("brandUri"));
                            mod.H0(lObj.optString("productUri"));
                            mod.N(lObj.optString("actionUri"));
                            mod.M(lObj.optString("actionLabel"));
                            mod.D0(lObj.optInt("supportVas"));
                            mod.d0(lObj.optInt("vasStatus"));
                            ArrayList<ShopPrivilegeInfo> pri = new ArrayList<ShopPrivilegeInfo>();

                            JSONArray prArr = lObj.optJSONArray("privileges");
                            // p0() is called only for a non-empty "privileges" array. Otherwise
                            // the SKU's privilege list stays at its default.
                            if (prArr != null && prArr.length() > 0) {
                                for (int m = 0; m < prArr.length(); m++) {
                                    ShopPrivilegeInfo p = new ShopPrivilegeInfo();
                                    JSONObject obp = prArr.optJSONObject(m);

                                    p.g(obp.optInt("id"));
                                    p.h(obp.optString("name"));
                                    p.f(obp.optString("description"));
                                    p.i(obp.optString("label"));
                                    // The check flag is true only when "check" is exactly 1.
                                    if (obp.optInt("check") == 1) {
                                        p.e(true);
                                    } else {
                                        p.e(false);
                                    }

                                    pri.add(p);
                                }
                                mod.p0(pri);
                            }
                            shopList.add(mod);
                        }
                        privilegeEntity
                                .s(shopList);
                    }

                    // The gift list is set only when "gifts" is an array. An empty array sets an
                    // empty list.
                    ArrayList<ShopDonationInfo> gifts = new ArrayList<ShopDonationInfo>();
                    JSONArray gArr = obj.optJSONArray("gifts");
                    if (gArr != null) {
                        for (int k = 0; k < gArr.length(); k++) {
                            ShopDonationInfo mod = new ShopDonationInfo();
                            JSONObject lObj = gArr.optJSONObject(k);
                            // skuId is read as an int here, while the cart SKU reads "skuId" as a
                            // string.
                            mod.m(lObj.optInt("skuId"));
                            mod.j(lObj.optString("productName"));
                            mod.n(lObj.optString("skuName"));
                            mod.h(lObj.optInt("cnt"));
                            mod.i(lObj.optString("img"));
                            mod.o(lObj.optString("uri"));
                            mod.l(lObj.optDouble("price"));
                            mod.k(lObj.optDouble("oriPrice"));

                            gifts.add(mod);
                        }
                        privilegeEntity
                                .m(gifts);
                    }
                    privilegeList.add(privilegeEntity);
                }
                result.b(privilegeList);
            }
        }
        return result;
    }
}
