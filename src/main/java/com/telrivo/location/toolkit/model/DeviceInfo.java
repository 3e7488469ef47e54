package com.telrivo.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The telephony side of the device in the verify request: SIM carrier and network operator.
 */
public class DeviceInfo {
    public String carrier;
    public String networkOperator;

    JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("carrier", carrier);
        json.putOpt("networkOperator", networkOperator);
        return json;
    }
}
