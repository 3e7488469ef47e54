/*
 * Groups wishes by the keys of the "wishes" object: each key maps to the list of WishesEntity
 * built from its array, and the map goes into the WishesResp.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.WishesEntity;
import com.telvito.birthdayplus.entity.WishesResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishesParser2 extends ResponseParser<WishesResp> {
    @Override
    public WishesResp parse(String data) throws JSONException {
        WishesResp result = new WishesResp();
        JSONObject json = new JSONObject(data);
        if (json.optJSONObject("wishes") != null) {
            JSONObject wishesOb = json.optJSONObject("wishes");
            // HashMap keeps no key order, so the group order of the JSON is not kept.
            HashMap<String, ArrayList<WishesEntity>> map = new HashMap<>();
            Iterator<String> it = wishesOb.keys();
            while (it.hasNext()) {
                String datetimestamp = it.next();
                if (wishesOb.has(datetimestamp)) {
                    ArrayList<WishesEntity> list = new ArrayList<>();
                    JSONArray ja = wishesOb.optJSONArray(datetimestamp);
                    // A key whose value is not an array still gets an empty list in the map.
                    for (int j = 0; ja != null && j < ja.length(); j++) {
                        WishesEntity wishesEntity = new WishesEntity();
                        JSONObject jo = ja.optJSONObject(j);
                        // Missing name, wish or avatar become empty strings.
                        wishesEntity.setName(jo.optString("name"));
                        wishesEntity.setWish(jo.optString("wish"));
                        wishesEntity.setAvatar(jo.optString("avatar"));
                        list.add(wishesEntity);
                    }
                    // Each key string is used unchanged as the map key.
                    map.put(datetimestamp, list);
                }
            }
            result.setGroups(map);
        }
        return result;
    }
}
