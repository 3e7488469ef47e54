/*
 * Reads a circle's details from the required "data" object of a response into a PostCircleEntity,
 * turning the numeric following and enable flags into booleans.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.PostCircleEntity;

import org.json.JSONException;
import org.json.JSONObject;

class PostCircleParser extends ResponseParser<PostCircleEntity> {
    @Override
    public PostCircleEntity parse(String json)
            throws JSONException {
        PostCircleEntity entity = new PostCircleEntity();
        JSONObject rootJson = new JSONObject(json);
        JSONObject dataJson = rootJson.getJSONObject("data");
        // getJSONObject throws JSONException when "data" is missing or not an object.
        entity.setId(dataJson.optString("id"));
        entity.setName(dataJson.optString("name"));
        entity.setLogoUrl(dataJson.optString("logo_url"));
        entity.setIntroduction(dataJson.optString("introduction"));
        entity.setAnnouncement(dataJson.optString("announcement"));
        // updated_at is read as an int, so a missing value becomes 0.
        entity.setUpdatedAt(dataJson.optInt("updated_at"));
        int follow = dataJson.optInt("following");
        // Only the value 1 counts as true; 0, any other number or a missing key gives false. The
        // enable flag below follows the same rule.
        entity.setFollowing(follow == 1);
        int enable = dataJson.optInt("enable");
        entity.setEnable(enable == 1);
        return entity;
    }

}
