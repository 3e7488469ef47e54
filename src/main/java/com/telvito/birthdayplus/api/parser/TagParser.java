/*
 * Maps a non-empty JSON "items" array to PositionInfo tags on a TagResp, each with an id, name,
 * count and text label. An absent or empty array leaves the tags unset.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.TagResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.PositionInfo;

public class TagParser extends ResponseParser<TagResp> {

    @Override
    public TagResp parse(String response) throws JSONException {
        TagResp result = new TagResp();
        JSONObject json = new JSONObject(response);
        if (json.has("items")) {
            JSONArray arr = json.optJSONArray("items");
            if (arr  != null && arr.length() > 0) {
              ArrayList<PositionInfo>  tagList = new ArrayList<>();
              for (int i=0;i<arr.length();i++) {
                  // Each array element yields exactly one tag, in array order.
                  PositionInfo tag = new PositionInfo();
                  JSONObject obj = arr.optJSONObject(i);
                  tag.setTagId(obj.optInt("tag_id"));
                  tag.setTagName(obj.optString("tag_name"));
                  tag.setCount(obj.optInt("count"));
                  tag.setTextLabel(obj.optString("text_label"));
                  tagList.add(tag);
              }

              result.setTags(tagList);

            }
        }


        return result;
    }

}
