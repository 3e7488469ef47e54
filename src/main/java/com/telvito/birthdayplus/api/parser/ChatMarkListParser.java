/*
 * Builds a CommonArrayResp of ChatMarkNewEntity rating entries from the "items" array of a JSON
 * object. Each entry gets its scalar fields, an optional user built from the nested "user" object,
 * and two separate string lists read from "tag" and "tag_v". When "items" is missing or is not an
 * array, the response comes back with no items set.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.entity.ChatMarkNewEntity;

import java.util.ArrayList;

import app.forum.FileSize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMarkListParser extends ResponseParser<CommonArrayResp<ChatMarkNewEntity>> {

    @Override
    public CommonArrayResp<ChatMarkNewEntity> parse(String raw) throws JSONException {
        CommonArrayResp<ChatMarkNewEntity> resp = new CommonArrayResp<>();
        JSONObject jobj = new JSONObject(raw);
        JSONArray jarr = jobj.optJSONArray("items");

        // optJSONArray yields null both for a missing key and for a non-array value, so either
        // case skips the whole list.
        if (jarr != null) {
            ArrayList<ChatMarkNewEntity> chatMarkEntities = new ArrayList<>();
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jo = jarr.optJSONObject(i);
                // Elements that are not JSON objects are dropped rather than added as empty
                // entities, so the result can be shorter than the array: [{...}, 5, {...}] gives
                // two entries.
                if (jo != null) {
                    ChatMarkNewEntity entity = new ChatMarkNewEntity();
                    entity.setId(jo.optInt("id"));   //id
                    entity.setStar(jo.optInt("star")); //分数
                    entity.setMarkTime(jo.optString("mark_time")); //评价日期
                    entity.setContent(jo.optString("content")); //内容
                    entity.setReplyContent(jo.optString("reply_content")); //回复内容
                    entity.setUpdateTime(jo.optString("update_time")); //评价更新时间

                    //用户信息
                    JSONObject jsonUser = jo.optJSONObject("user");
                    if (jsonUser != null) {
                        FileSize user = new FileSize();
                        user.setAvatar(jsonUser.optString("avatar")); //头像
                        user.setNickname(jsonUser.optString("nickname")); //昵称
                        // The uid is taken from the user's "id" key, not from "uid".
                        user.setUid(jsonUser.optInt("id"));
                        entity.setUser(user);
                    }

                    //标签，一个是某些点赞，一种是标签
                    JSONArray jsonTags = jo.optJSONArray("tag"); //tag为普通标签
                    // Each tag list is assigned only when its array exists: an absent key leaves
                    // the entity's default, and [] gives an empty list. Elements pass through
                    // optString, so a number 7 becomes "7".
                    if (jsonTags != null) {
                        ArrayList<String> list = new ArrayList<>();
                        for (int j = 0; j < jsonTags.length(); j++) {
                            list.add(jsonTags.optString(j));
                        }
                        entity.setTags(list);
                    }
                    JSONArray jsonTagVs = jo.optJSONArray("tag_v"); //tag_v为被点赞的
                    if (jsonTagVs != null) {
                        ArrayList<String> list = new ArrayList<>();
                        for (int j = 0; j < jsonTagVs.length(); j++) {
                            list.add(jsonTagVs.optString(j));
                        }
                        entity.setTagV(list);
                    }
                    chatMarkEntities.add(entity);
                }
            }
            resp.setItems(chatMarkEntities);
        }
        return resp;
    }
}
