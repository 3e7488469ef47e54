package com.telrivo.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The operating system in the verify request.
 */
public class OsInfo {
    public String platform;
    public String version;

    JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("platform", platform);
        json.putOpt("version", version);
        return json;
    }
}
