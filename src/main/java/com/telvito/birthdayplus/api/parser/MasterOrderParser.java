/*
 * Builds a MasterOrderResp from order JSON: the serving user's id, accid, nickname and avatar from
 * a nested object, service name and integer prices, an optional coupon, creation time, end time
 * and status, and a list of instruction strings. Nested coupon and instruction data are copied
 * only when present in the expected shape; otherwise those fields keep MasterOrderResp's defaults.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.MasterOrderResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterOrderParser extends ResponseParser<MasterOrderResp> {
    @Override
    public MasterOrderResp parse(String result) throws JSONException {
        MasterOrderResp orderResp = new MasterOrderResp();
        JSONObject json = new JSONObject(result);

        if (json.optJSONObject("master") != null) {
            // "master" is only read when it is present as an object.
            JSONObject master = json.optJSONObject("master");
            orderResp.setUserId(master.optString("user_id"));
            orderResp.setAccid(master.optString("accid"));
            orderResp.setNickname(master.optString("nickname"));
            orderResp.setAvatar(master.optString("avatar"));
        }

        orderResp.setSerName(json.optString("ser_name"));
        // price and pay_price are integers and become 0 when missing, which looks the same as a
        // real zero.
        orderResp.setPrice(json.optInt("price"));
        orderResp.setPayPrice(json.optInt("pay_price"));

        // Coupon fields stay untouched when "coupon" is missing or not an object.
        if (json.optJSONObject("coupon") != null) {
            JSONObject coupon = json.optJSONObject("coupon");
            orderResp.setCouponId(coupon.optString("id"));
            orderResp.setCouponName(coupon.optString("name"));
            orderResp.setCouponValue(coupon.optInt("value"));
        }
        orderResp.setCreatedAt(json.optString("created_at"));
        // end_time is read as an int while created_at is kept as text.
        orderResp.setEndTime(json.optInt("end_time"));
        orderResp.setStatus(json.optInt("status"));
        if (json.has("instruction")) {
            JSONArray array = json.optJSONArray("instruction");
            // An empty array leaves instructions unset rather than set to an empty list.
            if (array != null && array.length() > 0) {
                ArrayList<String> instructions = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // optString(i) turns non-string elements into text; e.g. [1, "a"] gives "1"
                    // and "a".
                    instructions.add(array.optString(i));
                }
                orderResp.setInstructions(instructions);
            }
        }
        return orderResp;
    }
}
