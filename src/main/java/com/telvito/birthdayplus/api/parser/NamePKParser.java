/*
 * Turns the "items" object of a response into a NamePKResp whose entries map each key of that
 * object to an Item built from its name, score and label. The entries keep no order because a
 * HashMap holds them.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.NamePKResp;

import app.forum.Item;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NamePKParser extends ResponseParser<NamePKResp> {

    @Override
    public NamePKResp parse(String response) throws JSONException {
        NamePKResp namePKResp = new NamePKResp();
        JSONObject jsonObject = new JSONObject(response);
        // A missing or non-object "items" is read as an empty object.
        JSONObject pks = jsonObject.optJSONObject("items");
        if (pks == null) {
            pks = new JSONObject();
        }
        HashMap<String, Item> list = new HashMap<>();
        for (Iterator it = pks.keys(); it.hasNext(); ) {
            // Each value is read as an object; "score" goes into the item's count and "label" into
            // its icon.
            String key = ((String) it.next()).toString();
            JSONObject a = pks.optJSONObject(key);
            Item item = new Item();
            item.setName(a.optString("name"));
            item.setCount(a.optInt("score"));
            item.setIcon(a.optString("label"));
            list.put(key, item);
        }
        namePKResp.setEntries(list);
        return namePKResp;
    }
}
