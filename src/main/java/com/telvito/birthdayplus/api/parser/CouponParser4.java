/*
 * Parses a coupon-list response: parse reads the top-level "canUseCoupon" flag and hands each
 * element of "coupons" to parseCoupon, which maps one JSON object onto a CouponItem; the list
 * keeps array order.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.CouponItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponParser4 extends ResponseParser<CouponResp> {
    /**
     * A null object, as optJSONObject gives for a non-object element, yields an empty CouponItem
     * rather than being skipped, so the list length always matches the array length.
     */
    public CouponItem parseCoupon(JSONObject json) {
        CouponItem couponItem = new CouponItem();
        if (json == null) {
            return couponItem;
        }
        couponItem.setId(json.optInt("id"));
        couponItem.setName(json.optString("name"));
        // Without a fallback, optDouble returns NaN for a missing "value" or "validValue", whereas
        // minCharge below falls back to 0.
        couponItem.setValue(json.optDouble("value"));
        couponItem.setValidValue(json.optDouble("validValue"));
        couponItem.setCreateOn(json.optString("createOn"));
        couponItem.setExpire(json.optInt("expire"));
        couponItem.setExpireOn(json.optString("expireOn"));
        couponItem.setScope(json.optString("scope"));
        couponItem.setUri(json.optString("uri"));
        couponItem.setDisable(json.optInt("disable") == 1);
        couponItem.setUseStatus(json.optInt("useStatus"));
        couponItem.setMinCharge(json.optDouble("minCharge", 0));
        couponItem.setExclusive(json.optInt("exclusive") == 1);
        couponItem.setR(json.optString("r"));
        return couponItem;
    }

    @Override
    public CouponResp parse(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        CouponResp result = new CouponResp();
        // The enabled flag is only touched when the key exists; otherwise it stays at CouponResp's
        // own default.
        if(jsonObject.has("canUseCoupon")){
            result.setEnabled(jsonObject.optInt("canUseCoupon") == 1);
        }
        JSONArray array = jsonObject.optJSONArray("coupons");
        if(array != null){
            ArrayList<CouponItem> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                list.add(parseCoupon(item));
            }
            result.setCoupons(list);
        }
        return result;
    }
}
