/*
 * Reads a hint response into a ForumHintResp: config_text becomes the title, and each "items"
 * element becomes a Preference whose "type" is passed to onChange and whose "text" becomes its
 * value. The topic list is set only when "items" is present, and the Preferences keep the array
 * order.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.ForumHintResp;

import app.forum.Preference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumHintParser extends ResponseParser<ForumHintResp> {

    @Override
    public ForumHintResp parse(String response) throws JSONException {
        ForumHintResp resp = new ForumHintResp();
        JSONObject j = new JSONObject(response);
        resp.setTitle(j.optString("config_text"));
        if (j.has("items")) {
            JSONArray items = j.optJSONArray("items");
            ArrayList<Preference> a = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                Preference o = new Preference();
                o.onChange(item.optString("type"));
                o.setValue(item.optString("text"));
                a.add(o);
            }
            resp.setTopics(a);
        }
        return resp;
    }
}
