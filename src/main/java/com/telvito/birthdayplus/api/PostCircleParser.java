package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.PostCircleEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a circle from the "data" object. The integer flags count as true only when they equal 1.
 */
class PostCircleParser extends ResponseParser<PostCircleEntity> {
    @Override
    public PostCircleEntity parse(String json)
            throws JSONException {
        PostCircleEntity entity = new PostCircleEntity();
        JSONObject obj = new JSONObject(json);
        JSONObject obj1 = obj.getJSONObject("data");
        // getJSONObject throws JSONException when "data" is missing or not an object.
        entity.setId(obj1.optString("id"));
        entity.setName(obj1.optString("name"));
        entity.setLogoUrl(obj1.optString("logo_url"));
        entity.setIntroduction(obj1.optString("introduction"));
        entity.setAnnouncement(obj1.optString("announcement"));
        entity.setUpdatedAt(obj1.optInt("updated_at"));
        int follow = obj1.optInt("following");
        entity.setFollowing(follow == 1);
        int enable = obj1.optInt("enable");
        entity.setEnable(enable == 1);
        return entity;
    }

}
