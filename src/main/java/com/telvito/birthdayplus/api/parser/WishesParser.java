/*
 * Maps a single JSON object to a WishesEntity made of several string fields plus an optional list
 * of wish strings.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.WishesEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishesParser extends ResponseParser<WishesEntity> {

    @Override
    public WishesEntity parse(String raw) throws JSONException {
        WishesEntity item = new WishesEntity();
        JSONObject jo = new JSONObject(raw);
        item.setAvatar(jo.optString("avatar"));
        item.setName(jo.optString("name"));
        item.setWish(jo.optString("wish"));
        item.setUri(jo.optString("uri"));
        item.setUuid(jo.optString("uuid"));
        item.setWishUri(jo.optString("wishUri"));
        // Keys are read exactly as spelled, including the mixed-case "shouXing".
        item.setShouxing(jo.optString("shouXing"));

        // wishList is set only for a non-empty array; a missing key, a non-array value or [] all
        // leave the entity's default list.
        if (jo.has("wishList")) {

            JSONArray ja = jo.optJSONArray("wishList");
            if (ja != null && ja.length() > 0) {
                ArrayList<String> data = new ArrayList<String>();
                for (int i = 0; i < ja.length(); i++) {
                    // Elements pass through optString, so numbers are stored as their text.
                    data.add(ja.optString(i));
                }
                item.setWishList(data);
            }
        }

        return item;
    }
}
