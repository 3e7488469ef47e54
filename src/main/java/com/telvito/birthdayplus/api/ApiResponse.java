package com.telvito.birthdayplus.api;

import org.json.JSONArray;

/**
 * A response read as plain JSON: callers pick the fields they need by key. It is also posted on
 * the event bus with an action name as its body.
 */
public class ApiResponse extends BaseResp {

    public ApiResponse(String body) {
        super(body);
    }

    public String getAction() {
        return getBody();
    }

    public String getContent() {
        return getBody();
    }

    public String getString(String key) {
        return getBodyJson().optString(key);
    }

    public String getValue(String key) {
        return getBodyJson().optString(key);
    }

    public int optInt(String key) {
        return getBodyJson().optInt(key);
    }

    public long optLong(String key, long fallback) {
        return getBodyJson().optLong(key, fallback);
    }

    public JSONArray optJSONArray(String key) {
        return getBodyJson().optJSONArray(key);
    }
}
