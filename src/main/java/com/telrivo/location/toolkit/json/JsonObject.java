package com.telrivo.location.toolkit.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read-only view of a JSON object from a server reply; absent keys read as null, "" or 0 instead
 * of throwing.
 */
public class JsonObject {
    private final JSONObject json;

    public JsonObject(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    /**
     * Parses text; text that is no JSON object gives an empty object.
     */
    public static JsonObject parse(String text) {
        try {
            return new JsonObject(new JSONObject(text));
        } catch (Exception e) {
            return new JsonObject(new JSONObject());
        }
    }

    public JsonObject getObject(String key) {
        JSONObject value = json.optJSONObject(key);
        return value == null ? null : new JsonObject(value);
    }

    public JsonArray getArray(String key) {
        JSONArray value = json.optJSONArray(key);
        return value == null ? null : new JsonArray(value);
    }

    public String getString(String key) {
        return json.isNull(key) ? "" : json.optString(key, "");
    }

    public double getDouble(String key) {
        return json.optDouble(key, 0d);
    }

    public int getInt(String key) {
        return json.optInt(key, 0);
    }

    public long getLong(String key) {
        return json.optLong(key, 0L);
    }

    public boolean has(String key) {
        return json.has(key) && !json.isNull(key);
    }
}
