/*
 * Builds a CouponResp from a JSON object holding an optional "items" array of coupons. The
 * response is always marked enabled. The coupon list is attached only when the array has at least
 * one element.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.CouponItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponParser extends ResponseParser<CouponResp> {
    @Override
    public CouponResp parse(String raw) throws JSONException {
        CouponResp couponResp = new CouponResp();
        // Enabled is set to true before anything is parsed, so even a response with no coupons
        // reports enabled.
        couponResp.setEnabled(true);
        JSONObject json = new JSONObject(raw);
        if (json.has("items")) {
            JSONArray items = json.optJSONArray("items");
            // An absent, non-array or empty "items" value leaves the coupon list unset instead of
            // setting an empty list.
            if (items != null && items.length() > 0) {
                ArrayList<CouponItem> coupons = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject itemJson = items.optJSONObject(i);
                    CouponItem couponItem = new CouponItem();
                    couponItem.setId(itemJson.optInt("id"));
                    couponItem.setName(itemJson.optString("name"));
                    couponItem.setValue(itemJson.optInt("value"));
                    couponItem.setUseStatus(itemJson.optInt("useStatus"));
                    // Only the exact value 1 disables a coupon. For example, "disable": 2 or a
                    // missing key both give false.
                    couponItem.setDisabled(itemJson.optInt("disable") == 1);
                    couponItem.setScope(itemJson.optString("scope"));
                    // optDouble yields NaN when "minCharge" is missing or not numeric, so callers
                    // comparing amounts see NaN in that case.
                    couponItem.setMinCharge(itemJson.optDouble("minCharge"));
                    couponItem.setValidAt(itemJson.optString("valid_at"));
                    couponItem.setExpiredAt(itemJson.optString("expired_at"));
                    coupons.add(couponItem);
                }
                couponResp.setCoupons(coupons);
            }
        }
        return couponResp;
    }
}
