/*
 * Copies the top-level fields of a tarot detail response into one TarotDetailResp: card id, name
 * and image, sign and readings, lunar and calendar date parts, share link, layout position, image
 * width, height and orientation, and a uri. Every key is optional; missing ones give empty strings
 * or 0.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.TarotDetailResp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 塔罗牌详情
 */
public class TarotDetailParser extends ResponseParser<TarotDetailResp>{
    @Override
    public TarotDetailResp parse(String result) throws JSONException {
        TarotDetailResp rs = new TarotDetailResp();
        JSONObject json = new JSONObject(result);
        rs.setId(json.optInt("id"));
        rs.setName(json.optString("name"));
        rs.setImage(json.optString("image"));

        rs.setSign(json.optString("sign"));
        rs.setArgot(json.optString("argot"));
        rs.setGood(json.optString("good"));
        rs.setBad(json.optString("bad"));

        rs.setLunarDate(json.optString("lunar_date"));
        // year, month and day are kept as strings, not ints.
        rs.setYear(json.optString("year"));
        rs.setMonth(json.optString("month"));
        rs.setDay(json.optString("day"));
        rs.setShareUrl(json.optString("share_url"));
        rs.setPosition(json.optInt("position"));

        // width and height are ints, 0 when missing.
        rs.setWidth(json.optInt("width"));
        rs.setHeight(json.optInt("height"));
        rs.setOrientation(json.optString("orientation"));


        rs.setUri(json.optString("uri"));
        return rs;
    }
}
