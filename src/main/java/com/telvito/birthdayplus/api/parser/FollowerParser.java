/*
 * Reads a list of user rows into one wrapper FollowerEntity: each array element becomes its own
 * FollowerEntity collected into the wrapper's followers, and a top-level count is stored on the
 * wrapper as well.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.FollowerEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowerParser extends ResponseParser<FollowerEntity> {
    @Override
    public FollowerEntity parse(String data) throws JSONException {
        FollowerEntity entity = new FollowerEntity();
        ArrayList<FollowerEntity> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(data);
        // The same parser serves both the follower and the following list
        JSONArray array = jsonObject.optJSONArray("followerList");
        // "followerList" wins when both arrays are present; "followingList" is read only when the
        // first is absent or not an array.
        if (array == null) {
            array = jsonObject.optJSONArray("followingList");
        }
        if(array != null){
            for (int i = 0; i < array.length(); i++) {
                FollowerEntity item = new FollowerEntity();
                JSONObject object = array.optJSONObject(i);
                item.setFollowerId(object.optInt("id"));
                item.setNickname(object.optString("nickname"));
                item.setAvatar(object.optString("avatar"));
                // The row's level holds "follower_cnt", its display name holds "era" and its
                // remark holds "astro_name".
                item.setLevel(object.optInt("follower_cnt"));
                item.setGender(object.optInt("gender"));
                item.setDisplayName(object.optString("era"));
                item.setRemark(object.optString("astro_name"));
                item.setStatus(object.optInt("is_follow"));
                list.add(item);
            }
            entity.setFollowers(list);
        }
        // The top-level "count" is stored in the wrapper's gender field, 0 when missing.
        entity.setGender(jsonObject.optInt("count"));
        return entity;
    }
}
