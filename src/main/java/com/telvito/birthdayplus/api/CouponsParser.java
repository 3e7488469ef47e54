/*
 * Parses a coupons response into a CouponsResp, which holds a top-level numeric id plus a list of
 * CouponItem, each with an id, name, value and description.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.CouponItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CouponsParser extends ResponseParser<CouponsResp> {
    @Override
    public CouponsResp parse(String data) throws JSONException {
        JSONObject object = new JSONObject(data);
        CouponsResp resp = new CouponsResp();
        resp.setId(object.optInt("id"));
        JSONArray items = object.optJSONArray("items");
        // If "items" is absent or not an array, only the id is set and the item list stays unset.
        if (items != null) {
            ArrayList<CouponItem> item = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                CouponItem couponItem = new CouponItem();
                JSONObject itemJson = items.optJSONObject(i);
                couponItem.setId(itemJson.optInt("id"));
                couponItem.setName(itemJson.optString("name"));
                // The value is read as text, so a numeric value in the JSON arrives as its string
                // form.
                couponItem.setValue(itemJson.optString("value"));
                couponItem.setDescription(itemJson.optString("description"));
                item.add(couponItem);
            }
            resp.setItems(item);
        }
        return resp;
    }
}
