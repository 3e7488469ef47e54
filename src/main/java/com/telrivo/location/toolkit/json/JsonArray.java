package com.telrivo.location.toolkit.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read-only view of a JSON array from a server reply; objects inside come back as JsonObject,
 * arrays as JsonArray.
 */
public class JsonArray {
    private final JSONArray json;

    public JsonArray(JSONArray json) {
        this.json = json != null ? json : new JSONArray();
    }

    public int size() {
        return json.length();
    }

    public boolean isEmpty() {
        return json.length() == 0;
    }

    public Object get(int index) {
        Object value = json.opt(index);
        if (value instanceof JSONObject) {
            return new JsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        return value;
    }
}
