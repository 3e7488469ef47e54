package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.MasterInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each rating defaults to NaN when its key is missing, because optDouble has no fallback given.
 */
public class StarParser extends ResponseParser<MasterInfo.Star> {
    @Override
    public MasterInfo.Star parse(String response) throws JSONException {
        MasterInfo.Star star = new MasterInfo.Star();
        JSONObject obj = new JSONObject(response);
        star.setAttitudeStar(obj.optDouble("attitude_star"));
        star.setQualityStar(obj.optDouble("quality_star"));
        star.setReplyStar(obj.optDouble("reply_star"));
        return star;
    }
}
