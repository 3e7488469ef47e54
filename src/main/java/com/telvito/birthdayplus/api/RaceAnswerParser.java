/*
 * Maps the whole response onto RaceAnswerResp with Gson reflection, instead of reading org.json
 * fields one at a time.
 */
package com.telvito.birthdayplus.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvito.birthdayplus.api.parser.ResponseParser;

import java.lang.reflect.Type;

import org.json.JSONException;

public class RaceAnswerParser extends ResponseParser<RaceAnswerResp> {

    @Override
    public RaceAnswerResp parse(String data) throws JSONException {
        new RaceAnswerResp();
        // The TypeToken supplies the target type for Gson. Malformed input raises Gson's unchecked
        // JsonSyntaxException, not the declared JSONException.
        Type type = new TypeToken<RaceAnswerResp>() {
        }.getType();
        return new Gson().fromJson(data, type);
    }
}
