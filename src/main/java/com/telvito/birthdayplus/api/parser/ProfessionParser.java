/*
 * Parses an "items" array into a ProfessionResp of ProfessionItem entries, each with a name, an
 * image and an optional list of strings from its own "data" array. The profession list is set only
 * when "items" is a non-empty array. An item's data is set only when its "data" is a non-empty
 * array.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.ProfessionResp;

import app.forum.ProfessionItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfessionParser extends ResponseParser<ProfessionResp> {

    @Override
    public ProfessionResp parse(String response) throws JSONException {
        ProfessionResp resp = new ProfessionResp();
        JSONObject j = new JSONObject(response);
        if (j.has("items")) {
            JSONArray items = j.optJSONArray("items");
            if (items != null) {
                if (items.length() > 0) {
                    ArrayList<ProfessionItem> a = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        ProfessionItem item = new ProfessionItem();
                        JSONObject s = items.optJSONObject(i);
                        item.setName(s.optString("name"));
                        item.setImage(s.optString("image"));
                        // Checking for null and length before building the list keeps an item
                        // without data at its own default rather than holding an empty list; the
                        // strings keep their array order.
                        if (s.has("data")) {
                            JSONArray d = s.optJSONArray("data");
                            if (d != null) {
                                if (d.length() > 0) {
                                    ArrayList<String> ds = new ArrayList<>();
                                    for (int j1 = 0; j1 < d.length(); j1++) {
                                        ds.add(d.optString(j1));
                                    }
                                    item.setData(ds);
                                }
                            }
                        }
                        a.add(item);
                    }
                    resp.setProfessions(a);
                }
            }
        }
        return resp;
    }
}
