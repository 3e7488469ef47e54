package com.telrivo.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device described in the verify request.
 */
public class DeviceData {
    public String deviceId;
    public String locale;
    public String brand;
    public String model;
    public OsInfo os;
    public DeviceInfo device;
    public String wifiMac;
    public String timeZone;
    public String networkType;

    JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("deviceId", deviceId);
        json.putOpt("locale", locale);
        json.putOpt("brand", brand);
        json.putOpt("model", model);
        if (os != null) {
            json.put("os", os.toJsonObject());
        }
        if (device != null) {
            json.put("device", device.toJsonObject());
        }
        json.putOpt("wifiMac", wifiMac);
        json.putOpt("timeZone", timeZone);
        json.putOpt("networkType", networkType);
        return json;
    }
}
