/*
 * Parses a "tabs" array into a LuckyTabResp of LuckyTabItem entries, each with image, name, uri,
 * content and content color strings. A missing, non-array or empty "tabs" leaves the tabs unset.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.LuckyTabResp;

import app.forum.LuckyTabItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckyTabParser extends ResponseParser<LuckyTabResp> {

    @Override
    public LuckyTabResp parse(String response) throws JSONException {
        LuckyTabResp resp = new LuckyTabResp();
        JSONObject j = new JSONObject(response);
        if (j.has("tabs")) {
            JSONArray tabs = j.optJSONArray("tabs");
            // optJSONArray gives null when "tabs" exists but is not an array. The length check
            // keeps an empty array from replacing the response's default tabs with an empty list.
            if (tabs != null) {
                if (tabs.length() > 0) {
                    ArrayList<LuckyTabItem> a = new ArrayList<>();
                    for (int i = 0; i < tabs.length(); i++) {
                        JSONObject t = tabs.optJSONObject(i);
                        LuckyTabItem item = new LuckyTabItem();
                        item.setImage(t.optString("image"));
                        item.setName(t.optString("name"));
                        item.setUri(t.optString("uri"));
                        item.setContentColor(t.optString("content_color"));
                        item.setContent(t.optString("content"));
                        a.add(item);
                    }
                    resp.setTabs(a);
                }
            }
        }
        return resp;
    }

}
