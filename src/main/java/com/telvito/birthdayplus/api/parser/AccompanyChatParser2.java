/*
 * Turns a JSON chat-list response into an AccompanyChatUpdateResp. Each element of the "items"
 * array becomes an AccompanyChatItem2, with an optional nested audio entity and an optional tag
 * list, and the list is stored in input order. A separate "all" object fills the response's
 * all-name and all-URI fields. Missing scalar keys fall back to the org.json defaults: "" for
 * strings and 0 for ints.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.AccompanyChatUpdateResp;
import app.forum.AccompanyChatItem2;
import com.telvito.birthdayplus.entity.CommentAudioEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccompanyChatParser2 extends ResponseParser<AccompanyChatUpdateResp> {
    @Override
    public AccompanyChatUpdateResp parse(String result) throws JSONException {
        AccompanyChatUpdateResp chatUpdateResp = new AccompanyChatUpdateResp();
        JSONObject jO = new JSONObject(result);
        // The item list is set only when the "items" key exists. Without it, setItems is never
        // called and the response keeps whatever default its own class gives.
        if (jO.has("items")) {
            JSONArray items = jO.optJSONArray("items");
            ArrayList<AccompanyChatItem2> list_items = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                AccompanyChatItem2 acItem = new AccompanyChatItem2();
                acItem.setAvatar(item.optString("avatar"));
                acItem.setNickname(item.optString("nickname"));
                acItem.setEra(item.optString("era"));
                acItem.setGender(item.optInt("gender"));
                acItem.setUid(item.optInt("uid"));
                acItem.setFollow(item.optInt("is_follow"));
                acItem.setAstroName(item.optString("astro_name"));
                acItem.setPrice(item.optString("price"));
                acItem.setIntroduce(item.optString("introduce"));
                acItem.setUri(item.optString("uri"));
                acItem.setTabName(item.optString("tab_name"));
                acItem.setGoodNum(item.optInt("good_num"));
                // Unlike the fields around it, the action URI setter is called only when the key
                // is present. An item without "action_uri" therefore keeps the entity's default
                // instead of receiving "".
                if (item.has("action_uri")) {
                    acItem.setActionUri(item.optString("action_uri"));
                }
                acItem.setActionIcon(item.optString("action_icon"));
                acItem.setInfoUri(item.optString("info_uri"));
                acItem.setStatusUrl(item.optString("status_url"));
                // Audio is built only when "audio" holds a JSON object, since optJSONObject
                // returns null for a missing key or a value of another type. A missing
                // "audio_mins" gives 0 minutes.
                if (item.optJSONObject("audio") != null) {
                    JSONObject audioObject = item.optJSONObject("audio");
                    CommentAudioEntity audioEntity = new CommentAudioEntity();
                    audioEntity.setMins(audioObject.optInt("audio_mins"));
                    audioEntity.setUrl(audioObject.optString("audio_url"));
                    if (audioObject.has("cnt_view")) {
                        // Viewed is set only when "cnt_view" is present and counts any positive
                        // value.
                        audioEntity.setViewed(audioObject.optInt("cnt_view") > 0);
                    }
                    acItem.setAudio(audioEntity);
                }
                // Tags are copied in array order, with each element read through optString. An
                // absent or non-array "tags" value leaves the item's tags unset.
                if (item.optJSONArray("tags") != null) {
                    JSONArray tagsArray = item.optJSONArray("tags");
                    ArrayList<String> tags = new ArrayList<>();
                    for (int j = 0; j < tagsArray.length(); j++) {
                        tags.add(tagsArray.optString(j));
                    }
                    acItem.setTags(tags);
                }
                list_items.add(acItem);
            }
            chatUpdateResp.setItems(list_items);
        }
        // The "all" block fills the link shown for the whole list: "all_name" becomes the name and
        // "uri" becomes the URI.
        if (jO.has("all")) {
            JSONObject jsonObject = jO.optJSONObject("all");
            chatUpdateResp.setAllName(jsonObject.optString("all_name"));
            chatUpdateResp.setAllUri(jsonObject.optString("uri"));
        }
        return chatUpdateResp;
    }
}
