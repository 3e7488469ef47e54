/*
 * Turns a JSON response string into an AccompanyChatResp that holds a list of AccompanyChatItem
 * entries and an optional "all" link. parse builds the top-level JSONObject and walks the "items"
 * array, giving each item its optional audio clip and tag list. It then reads the name and uri of
 * the "all" object. Keys missing from an item come through as the org.json opt defaults: empty
 * string, 0, or NaN for price.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.AccompanyChatResp;
import com.telvito.birthdayplus.entity.CommentAudioEntity;

import app.forum.AccompanyChatItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccompanyChatParser extends ResponseParser<AccompanyChatResp> {

    @Override
    public AccompanyChatResp parse(String response) throws JSONException {
        AccompanyChatResp resp = new AccompanyChatResp();

        JSONObject jsonObject = new JSONObject(response);

        // The item list is set only when "items" is present; otherwise the response keeps the list
        // AccompanyChatResp starts with.
        if (jsonObject.has("items")) {
            JSONArray jsonArray = jsonObject.optJSONArray("items");
            ArrayList<AccompanyChatItem> itemArrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJson = jsonArray.optJSONObject(i);
                AccompanyChatItem item = new AccompanyChatItem();
                item.setAvatar(itemJson.optString("avatar"));
                item.setNickname(itemJson.optString("nickname"));
                item.setEra(itemJson.optString("era"));
                item.setGender(itemJson.optInt("gender"));
                item.setUid(itemJson.optInt("uid"));
                item.setIsFollow(itemJson.optInt("is_follow"));
                item.setAstroName(itemJson.optString("astro_name"));
                // Price arrives in hundredths and is stored in whole units, so 1990 becomes 19.9;
                // a missing price reads as NaN, and NaN divided by 100 stays NaN.
                item.setPrice(itemJson.optDouble("price") / 100D);
                item.setIntroduce(itemJson.optString("introduce"));
                item.setUri(itemJson.optString("uri"));
                item.setTabName(itemJson.optString("tab_name"));
                // Audio is attached only when "audio" is a JSON object; a missing or non-object
                // value leaves the item's audio unset.
                if (itemJson.optJSONObject("audio") != null) {
                    JSONObject audio = itemJson.optJSONObject("audio");
                    CommentAudioEntity entity = new CommentAudioEntity();
                    entity.setAudioMins(audio.optInt("audio_mins"));
                    entity.setAudioUrl(audio.optString("audio_url"));
                    // As in PostCommentParser, viewed is true for any positive cnt_view.
                    if (audio.has("cnt_view")) {
                        entity.setViewed(audio.optInt("cnt_view") > 0);
                    }
                    item.setAudio(entity);
                }

                // Tags keep their array order; each entry is read with optString, so a non-string
                // entry becomes its string form.
                if (itemJson.has("tags")) {
                    JSONArray tags = itemJson.optJSONArray("tags");
                    ArrayList<String> stringList = new ArrayList<>();
                    for (int j = 0; j < tags.length(); j++) {
                        stringList.add(tags.optString(j));
                    }
                    item.setTags(stringList);
                }
                itemArrayList.add(item);
            }
            resp.setItems(itemArrayList);
        }

        // all_name and the uri from "all" are copied only when the key exists.
        if (jsonObject.has("all")) {
            JSONObject all = jsonObject.optJSONObject("all");
            resp.setAllName(all.optString("all_name"));
            resp.setAllUri(all.optString("uri"));
        }

        return resp;
    }
}
