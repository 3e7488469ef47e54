package com.telrivo.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The location product (GEProbe or GELocation) and the service version sending a request.
 */
public class ProductInfo {
    public String name;
    public String version;

    JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("name", name);
        json.putOpt("version", version);
        return json;
    }
}
