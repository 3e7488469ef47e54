/*
 * Reads a mood banner response into a MoodResp: banner style, content, icon and whether a record
 * exists, each falling back to org.json defaults when missing.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.MoodResp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心情解析
 */
public class MoodParser extends ResponseParser<MoodResp> {
    @Override
    public MoodResp parse(String r) throws JSONException {
        MoodResp rs = new MoodResp();
        JSONObject json = new JSONObject(r);
        // Keys and setters differ: banner_style goes to acknowledgeText and emotion_banner_icon to
        // setTip.
        rs.acknowledgeText(json.optString("banner_style"));
        rs.setContent(json.optString("emotion_banner_content"));
        // optBoolean gives false when has_record is missing.
        rs.setEnabled(json.optBoolean("has_record"));
        rs.setTip(json.optString("emotion_banner_icon"));
        return rs;
    }
}
