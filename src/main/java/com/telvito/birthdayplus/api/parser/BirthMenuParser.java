/*
 * Parses the "items" array of a menu response into BirthMenuItem objects, keeps them in array
 * order and stores them on a BirthMenuResp.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.BirthMenuResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.BirthMenuItem;

public class BirthMenuParser
        extends ResponseParser<BirthMenuResp> {
    @Override
    public BirthMenuResp parse(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        JSONArray array = json.optJSONArray("items");
        BirthMenuResp resp = new BirthMenuResp();
        // When "items" is missing or is not an array, setItems is never called. An empty array
        // gives an empty list.
        if (array != null) {
            ArrayList<BirthMenuItem> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                String icon = obj.optString("icon");
                String title = obj.optString("label");
                long titleColor = obj.optLong("labelColor");
                int type = obj.optInt("id");
                // Only a showBadge of exactly 1 marks the item as new. An absent key, 0 or 2 all
                // read as false.
                boolean hasNew = obj.optInt("showBadge") == 1;
                String schema = obj.optString("uri");
                BirthMenuItem item = new BirthMenuItem(icon, title, hasNew, type, schema, titleColor);
                list.add(item);
            }
            resp.setItems(list);
        }
        return resp;
    }
}
