package com.telvito.birthdayplus.net;

/**
 * A JSON request body for ApiHttpClient; its text is the JSON as given.
 */
public class JsonBody {
    private final String json;

    public JsonBody(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
