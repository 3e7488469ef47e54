/*
 * Holds one SIM card's IMSI, phone number, carrier name and validity flag, with an emptiness check
 * and a JSON form.
 */
package com.tallano.location.toolkit.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SimCard implements MakeJSONObject {

    public String imsi = "";
    public String phoneNumber = "";
    public boolean valid = true;
    public String carrierName = "";

    /**
     * True when both IMSI and phone number are null or empty; valid and carrierName are not
     * considered.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(imsi) && TextUtils.isEmpty(phoneNumber);
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("imsi", imsi);
            jsonObject.putOpt("phoneNumber", phoneNumber);
            jsonObject.putOpt("valid", valid);
            jsonObject.putOpt("carrierName", carrierName);
        } catch (JSONException e) {
            // ignore
        }
        return jsonObject;
    }
}
