package com.telrivo.location.toolkit.model;

import org.json.JSONObject;

/**
 * One location report GEService hands its LocationTask: the device, the observations and the
 * product sending it.
 */
public class LocationRecord {
    public String deviceId;
    public LocationInfo location;
    public ProductInfo product;

    public String toJson() {
        StringBuilder sb = new StringBuilder();
        appendJson(sb);
        return sb.toString();
    }

    public void appendJson(StringBuilder sb) {
        sb.append("{\"asset\":").append(JSONObject.quote(deviceId == null ? "" : deviceId));
        if (product != null) {
            sb.append(",\"product\":{\"name\":").append(JSONObject.quote(product.name == null ? "" : product.name))
                    .append(",\"version\":").append(JSONObject.quote(product.version == null ? "" : product.version))
                    .append("}");
        }
        if (location != null) {
            sb.append(",\"location\":");
            location.makeJsonString(sb);
        }
        sb.append("}");
    }
}
