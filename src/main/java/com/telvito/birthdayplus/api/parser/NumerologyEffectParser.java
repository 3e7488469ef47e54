/*
 * Collects the "items" object of a numerology response into a map from each key to that entry's
 * "forcast" integer. For {"a":{"forcast":3}} the map is {a=3}. The map is a HashMap, so JSONObject
 * key order is not kept.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.NumerologyEffectResp;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NumerologyEffectParser extends ResponseParser<NumerologyEffectResp> {
    @Override
    public NumerologyEffectResp parse(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        NumerologyEffectResp resp = new NumerologyEffectResp();
        JSONObject items = jsonObject.optJSONObject("items");
        HashMap<String, Integer> effects = new HashMap<>();
        // A missing or non-object "items" makes this null and yields an empty effects map.
        Iterator<?> iterator = items != null ? items.keys() : new JSONObject().keys();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            JSONObject item = items.optJSONObject(key);
            // A missing forcast gives 0, the same as a real zero.
            int value = item.optInt("forcast");
            effects.put(key, value);
        }
        resp.setEffects(effects);
        return resp;
    }
}
