/*
 * Reads a success flag and a message from a JSON object into an EmotionSaveResp.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.EmotionSaveResp;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionSaveParser extends ResponseParser<EmotionSaveResp> {
    @Override
    public EmotionSaveResp parse(String raw) throws JSONException {

        EmotionSaveResp resp = new EmotionSaveResp();
        JSONObject jsonObject = new JSONObject(raw);

        // optBoolean gives false when the key is absent, so a missing flag reads as a failed save.
        resp.setSuccess(jsonObject.optBoolean("success"));
        resp.setMessage(jsonObject.optString("message"));

        return resp;

    }
}
