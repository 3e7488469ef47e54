package com.tallano.location.toolkit.json;

import org.json.JSONObject;

/**
 * Read-only view of a JSON object whose getters never throw: an absent or null key reads as ""
 * for strings and 0 for numbers.
 */
public class JsonWrapper {
    private final JSONObject json;

    public JsonWrapper(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public JsonWrapper(String json) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(json);
        } catch (Exception e) {
            parsed = new JSONObject();
        }
        this.json = parsed;
    }

    public String getString(String key) {
        if (json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public long getLong(String key) {
        return json.optLong(key, 0L);
    }
}
