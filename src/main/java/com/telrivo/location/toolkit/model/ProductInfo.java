package com.telrivo.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The location product (GEProbe or GELocation) and the service version sending a request.
 */
public class ProductInfo {
    public String name;
    public String version;

    public ProductInfo() {
    }

    public ProductInfo(String name) {
        this.name = name;
    }

    public void appendJson(StringBuilder sb) {
        sb.append("{\"name\":").append(JSONObject.quote(name == null ? "" : name))
                .append(",\"version\":").append(JSONObject.quote(version == null ? "" : version))
                .append("}");
    }

    JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("name", name);
        json.putOpt("version", version);
        return json;
    }
}
