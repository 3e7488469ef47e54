package model;

import org.json.JSONObject;

/**
 * One entry of a map kept in preferences: the entry's JSON as it was stored.
 */
public class CachedItem {
    private final JSONObject json;

    private CachedItem(JSONObject json) {
        this.json = json;
    }

    public static CachedItem fromJson(JSONObject json) {
        return new CachedItem(json == null ? new JSONObject() : json);
    }

    public JSONObject toJson() {
        return json;
    }
}
