/*
 * Parses the "items" array of a JSON object into a CommonArrayResp of MasterListItem records. Each
 * record gets a FileSize profile built from its nested "user" object, plus its rating and counts,
 * an optional list of skill tags and a price value. Unlike the other parsers, this one catches
 * JSONException itself and returns the response built so far instead of throwing.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.entity.MasterListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed to the generic CommonArrayResp, so callers receive the item list through setItems.
 */
public class MasterListParser extends ResponseParser<CommonArrayResp<MasterListItem>> {
    private String tag = MasterListParser.class.getName();

    @Override
    public CommonArrayResp<MasterListItem> parse(String response) throws JSONException {
        // Created before the try so that the same object can be returned from the catch path.
        CommonArrayResp<MasterListItem> resp = new CommonArrayResp<>();
        try {
            JSONObject res = new JSONObject(response);
            ArrayList<MasterListItem> masters = new ArrayList<>();
            JSONArray arr = res.optJSONArray("items");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    MasterListItem detail = new MasterListItem();
                    JSONObject object = arr.optJSONObject(i);
                    // Array entries that are not JSON objects are skipped entirely; no placeholder
                    // is added for them.
                    if (object == null) continue;
                    if (object != null) {
                        app.forum.FileSize profile = new app.forum.FileSize();
                        // A missing "user" object is read as an empty one for the calls below.
                        JSONObject userprofile = object.optJSONObject("user");
                        if (userprofile == null) userprofile = new JSONObject();
                        profile.setUid(userprofile.optInt("id"));
                        profile.setNickname(userprofile.optString("nickname"));
                        profile.setAvatar(userprofile.optString("avatar"));
                        detail.setProfile(profile);
                    }
                    // avg_star is read through optDouble, which gives NaN when the field is absent
                    // or not numeric.
                    detail.setRating(object.optDouble("avg_star"));
                    detail.setOrderCount(object.optInt("is_choice"));
                    detail.setCity(object.optString("introduce"));
                    detail.setServiceCount(object.optInt("answer_num"));
                    detail.setExperience(object.optInt("comment_num"));
                    detail.setExperience(object.optInt("comment_num"));
                    detail.setLevel(object.optInt("reply_avg"));
                    detail.setScore(object.optInt("status"));
                    detail.setScore(object.optInt("status"));
                    // good_at_fields becomes the tag list, each element read as a string; when it
                    // is absent, no tag list is set.
                    JSONArray tags = object.optJSONArray("good_at_fields");
                    if (tags != null) {
                        List<String> list = new ArrayList<>();
                        for (int j = 0; j < tags.length(); j++) {
                            list.add(tags.optString(j));
                        }
                        detail.setTags(list);
                    }
                    detail.setAge(object.optInt("price"));
                    masters.add(detail);
                }

                // Items are set only when "items" is an array; an empty array sets an empty list.
                resp.setItems(masters);
            }
            return resp;
        } catch (JSONException e) {
            e.getMessage();
        }
        return resp;
    }
}
