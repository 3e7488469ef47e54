package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.PostTypeResp;

import app.forum.SelectOption;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the "items" array into SelectOption objects; the response keeps an empty item list when the
 * array is empty and no list at all when the key is absent.
 */
public class PostTypeParser extends ResponseParser<PostTypeResp> {
    @Override
    public PostTypeResp parse(String response) throws JSONException {
        PostTypeResp resp = new PostTypeResp();
        JSONObject json = new JSONObject(response);
        if (json.has("items")) {
            JSONArray array = json.optJSONArray("items");
            ArrayList<SelectOption> items = new ArrayList<>();
            // A present but non-array "items" value leaves array null, so length() throws here;
            // each element is also assumed to be an object.
            for (int i = 0; i < array.length(); i++) {
                SelectOption item = new SelectOption();
                JSONObject object = array.optJSONObject(i);
                // Missing fields fall back to org.json defaults: 0 for id and an empty string for
                // category.
                item.setLevel(object.optInt("id"));
                item.setName(object.optString("category"));
                items.add(item);
            }
            resp.setPostTypes(items);
        }
        return resp;
    }
}
