/*
 * Wraps an IP address string; makeJSONObject omits the key when ip is null, and isEmpty is true
 * for null or an empty string.
 */
package com.tallano.location.toolkit.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Connection implements MakeJSONObject {
    public String ip;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("ip", ip);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(ip);
    }
}
