/*
 * Parses the "items" array into WishBlessItem objects, each holding id, type, title and content,
 * and stores them as the response's blessings.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.WishBlessResp;

import com.telvito.birthdayplus.api.parser.WishBlessItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishBlessParser extends ResponseParser<WishBlessResp> {
    @Override
    public WishBlessResp parse(String response) throws JSONException {
        WishBlessResp resp = new WishBlessResp();
        JSONObject json = new JSONObject(response);
        if (json.has("items")) {
            JSONArray array = json.optJSONArray("items");
            // Blessings are set only for a non-empty array. An empty array, a missing key or a
            // non-array value all leave them unset rather than empty.
            if (array != null && array.length() > 0) {
                ArrayList<WishBlessItem> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    WishBlessItem item = new WishBlessItem();
                    JSONObject object = array.optJSONObject(i);
                    item.setId(object.optInt("id"));
                    item.setType(object.optInt("type"));
                    item.setTitle(object.optString("title"));
                    item.setContent(object.optString("content"));
                    // Items keep the array order.
                    items.add(item);
                }
                resp.setBlessings(items);
            }
        }
        return resp;
    }
}
