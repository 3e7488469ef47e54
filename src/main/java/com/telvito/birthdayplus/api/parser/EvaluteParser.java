/*
 * Maps a JSON object response onto an EvaluteResp: the top-level "id" goes to the count, and the
 * share fields come from the optional "shareParams" object.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.EvaluteResp;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluteParser extends ResponseParser<EvaluteResp> {
    @Override
    public EvaluteResp parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        EvaluteResp resp = new EvaluteResp();
        resp.setCount(json.optInt("id"));
        if (json.has("shareParams")) {
            JSONObject obj = json.getJSONObject("shareParams");
            // Evaluated is true only when "show" equals 1, so a missing show reads as 0 and gives
            // false.
            resp.setEvaluated(obj.optInt("show") == 1);
            resp.setTag(obj.optString("words"));
            resp.setNote(obj.optString("content"));
        }
        return resp;
    }
}
