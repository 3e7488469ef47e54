package com.telrivo.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host app (name and version) in the verify request.
 */
public class AppInfo {
    public String name;
    public String version;

    JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("name", name);
        json.putOpt("version", version);
        return json;
    }
}
