/*
 * Reads the optional "items" array of anniversary media records into AnniMediaEntity objects held
 * by an AnniMediaResp. Each record's snake_case fields are copied one to one onto the entity. A
 * missing or empty array returns a response with no media list set.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.AnniMediaResp;
import com.telvito.birthdayplus.entity.AnniMediaEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 纪念日媒体数据解析器
 *
 */

public class AnniMediaParser extends ResponseParser<AnniMediaResp> {

    @Override
    public AnniMediaResp parse(String res) throws JSONException {
        AnniMediaResp resp = new AnniMediaResp();
        JSONObject jsonObject = new JSONObject(res);
        // The media list is set only when "items" exists, is an array and has at least one
        // element; otherwise the response is returned untouched.
        if (jsonObject.has("items")) {
            JSONArray arr = jsonObject.optJSONArray("items");
            if (arr != null && arr.length() > 0) {
                ArrayList<AnniMediaEntity> list = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    AnniMediaEntity mediaEntity = new AnniMediaEntity();
                    JSONObject o = arr.optJSONObject(i);
                    mediaEntity.setId(o.optInt("id"));
                    mediaEntity.setUuid(o.optString("uuid"));
                    mediaEntity.setProfileRepoUuid(o.optString("profile_repo_uuid"));
                    mediaEntity.setRelatedUuid(o.optString("related_uuid"));
                    mediaEntity.setCate(o.optInt("cate"));
                    mediaEntity.setMediaType(o.optInt("media_type"));
                    mediaEntity.setUrl(o.optString("url"));
                    mediaEntity.setDescription(o.optString("description"));
                    // create_at is kept as the raw string from the response; it is not parsed into
                    // a date.
                    mediaEntity.setCreateAt(o.optString("create_at"));
                    list.add(mediaEntity);
                }
                resp.setMedias(list);
            }
        }
        return resp;
    }
}
