/*
 * Common contract for turning one raw JSON response string into a typed result.
 */
package com.telvito.birthdayplus.api.parser;

import org.json.JSONException;

public abstract class ResponseParser<T> {

    public abstract T parse(String data) throws JSONException;
}
