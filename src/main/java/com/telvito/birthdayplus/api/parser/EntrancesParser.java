/*
 * Reads the "items" array of a JSON object response into EntranceEntry values and stores them on
 * an EntrancesResp. A body that is not a JSON object throws JSONException.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.EntrancesResp;

import java.util.ArrayList;

import common.EntranceEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntrancesParser extends ResponseParser<EntrancesResp> {
    @Override
    public EntrancesResp parse(String response) throws JSONException {
        EntrancesResp resp = new EntrancesResp();
        JSONObject json = new JSONObject(response);
        JSONArray array = json.optJSONArray("items");
        // When "items" is absent or not an array, setItems is never called, so no list is stored.
        if (array != null) {
            ArrayList<EntranceEntry> enList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                EntranceEntry entry = new EntranceEntry();
                JSONObject object = array.optJSONObject(i);
                // Missing string fields become empty strings, not null.
                entry.setImg(object.optString("img"));
                entry.setTitle(object.optString("title"));
                entry.setButtonName(object.optString("button_name"));
                entry.setButtonUri(object.optString("button_uri"));
                entry.setDescribe(object.optString("describe"));
                entry.setButtonBgColor(object.optString("button_bg_color"));
                entry.setButtonFontColor(object.optString("button_font_color"));
                enList.add(entry);
            }
            resp.setItems(enList);
        }
        return resp;
    }
}
