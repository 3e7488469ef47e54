/*
 * Builds an OrderEvaInfo from a JSON object response: the score, the scoreDesc text stored as the
 * evaluation id, and the optional "items" object flattened into a string map.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.OrderEvaInfo;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderEvaParser extends ResponseParser<OrderEvaInfo> {
    @Override
    public OrderEvaInfo parse(String response) throws JSONException {
        OrderEvaInfo info = new OrderEvaInfo();
        JSONObject json = new JSONObject(response);
        info.setScore(json.optInt("score"));
        info.setEvaluationId(json.optString("scoreDesc"));
        JSONObject items = json.optJSONObject("items");
        // With no items object, setExtras is never called. An empty object yields an empty map.
        if (items != null) {
            // The map is a HashMap, so the key order of the JSON object is not kept.
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> itr = items.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                // Values that are not strings, such as a number or a nested object, are
                // stored in their string form.
                map.put(key, items.optString(key));
            }
            info.setExtras(map);
        }
        return info;
    }
}
