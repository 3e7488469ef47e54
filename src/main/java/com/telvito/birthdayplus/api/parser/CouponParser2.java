/*
 * Maps the "items" array of a JSON object to CouponItem entries on a CouponResp, and marks every
 * parsed coupon as available.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.CouponItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponParser2 extends ResponseParser<CouponResp> {

    @Override
    public CouponResp parse(String raw) throws JSONException {
        JSONObject jobj = new JSONObject(raw);
        CouponResp resp = new CouponResp();
        JSONArray jarr = jobj.optJSONArray("items");
        if (jarr != null) {
            ArrayList<CouponItem> arr = new ArrayList<CouponItem>();
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject item = jarr.optJSONObject(i);
                CouponItem tmp = new CouponItem();
                tmp.setCouponId(item.optInt("couponId"));
                // optDouble returns NaN for a missing or non-numeric value, so an absent "value"
                // or "minCharge" shows up as NaN rather than 0.
                tmp.setValue(item.optDouble("value"));
                // exclusive is true only for the integer 1.
                tmp.setExclusive(item.optInt("exclusive") == 1);
                tmp.setMinCharge(item.optDouble("minCharge"));
                // Availability is not read from the response; every coupon in this list is set
                // available.
                tmp.setAvailable(true);
                arr.add(tmp);
            }
            resp.setCoupons(arr);
        }
        return resp;
    }
}
