package com.telvito.birthdayplus.api;

import org.json.JSONObject;

/**
 * A response or event that carries a message name besides the usual response body. Posted on the
 * EventBus with a name such as "HOMEFRAGMENT_UPDATE", and used as the result of simple calls whose
 * fields are read by key.
 */
public class MessageEvent extends BaseResp {
    private String message;

    public MessageEvent() {
    }

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, JSONObject data) {
        this.message = message;
        setJson(data);
    }

    public String getMessage() {
        return message;
    }

    /** The JSON that came with the event or response. */
    public JSONObject getData() {
        return getJson();
    }

    /** The raw response text. */
    public String getContent() {
        return getBody();
    }

    /**
     * A field of the JSON as text ("" when absent); reads the body when no JSON was set.
     */
    public String getValue(String key) {
        JSONObject json = getJson();
        if (json == null) {
            json = getBody() != null ? getBodyJson() : new JSONObject();
        }
        return json.optString(key);
    }
}
