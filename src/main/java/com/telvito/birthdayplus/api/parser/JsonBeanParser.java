package com.telvito.birthdayplus.api.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;

/**
 * Maps the response object onto a bean whose fields carry the JSON keys, for response types that
 * have no parser of their own.
 */
public class JsonBeanParser<T> extends ResponseParser<T> {

    private static final Gson GSON = new Gson();

    private final Class<T> type;

    public JsonBeanParser(Class<T> type) {
        this.type = type;
    }

    @Override
    public T parse(String data) throws JSONException {
        try {
            return GSON.fromJson(data, type);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
