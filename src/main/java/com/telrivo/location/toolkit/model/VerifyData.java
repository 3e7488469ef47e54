package com.telrivo.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of the verify request GEService sends once per install: device, client and product.
 */
public class VerifyData {
    public DeviceData device;
    public ClientInfo client;
    public ProductInfo product;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            if (device != null) {
                json.put("device", device.toJsonObject());
            }
            if (client != null) {
                json.put("client", client.toJsonObject());
            }
            if (product != null) {
                json.put("product", product.toJsonObject());
            }
        } catch (JSONException e) {
            // only non-finite numbers fail here, and there are none
        }
        return json.toString();
    }
}
