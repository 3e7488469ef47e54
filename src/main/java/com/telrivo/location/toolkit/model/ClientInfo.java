package com.telrivo.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client side of the verify request: the host app and the platform.
 */
public class ClientInfo {
    public AppInfo app;
    public String platform;

    JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        if (app != null) {
            json.put("app", app.toJsonObject());
        }
        json.putOpt("platform", platform);
        return json;
    }
}
