/*
 * Maps the "data" object of a history response to a HistoryResp. Returns null when "data" is
 * missing or not an object, so callers must handle a null result; otherwise every field is filled,
 * with empty strings or 0 for missing keys.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.HistoryResp;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryParser extends ResponseParser<HistoryResp> {

    @Override
    public HistoryResp parse(String result) throws JSONException {
        JSONObject j = new JSONObject(result);
        if (j.has("data")) {
            JSONObject data = j.optJSONObject("data");
            // has("data") is true even for a non-object value, e.g. "data": [], and that case also
            // returns null here.
            if (data == null) {
                return null;
            }
            HistoryResp rs = new HistoryResp();
            rs.setId(data.optInt("id"));
            rs.setRtime(data.optString("rtime"));
            rs.setYear(data.optString("year"));
            rs.setImage(data.optString("image"));
            rs.setBannerImage(data.optString("banner_image"));
            rs.setMusicUrl(data.optString("music_url"));
            rs.setMusicName(data.optString("music_name"));
            rs.setMusicSinger(data.optString("music_singer"));
            rs.setTitle(data.optString("title"));
            rs.setSummary(data.optString("summary"));
            rs.setSource(data.optString("source"));
            rs.setLunar(data.optString("lunar"));
            // enable is true only when the number is exactly 1.
            rs.setEnable(data.optInt("enable") == 1);
            rs.setCommentsNum(data.optInt("comments_num"));
            return rs;
        }
        return null;
    }

}
