/*
 * Reads the three star ratings (attitude, quality and reply) from a JSON object response into a
 * MasterInfo.Star.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.MasterInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class StarParser extends ResponseParser<MasterInfo.Star> {
    @Override
    public MasterInfo.Star parse(String response) throws JSONException {
        MasterInfo.Star star = new MasterInfo.Star();
        JSONObject obj = new JSONObject(response);
        // optDouble gives NaN, not 0, for a missing or non-numeric rating.
        star.setAttitude(obj.optDouble("attitude_star"));
        star.setQuality(obj.optDouble("quality_star"));
        star.setReply(obj.optDouble("reply_star"));
        return star;
    }
}
