/*
 * Converts card-list JSON into an ECardResp: per item a code, two long timestamps, value,
 * remaining amount, description and validity, plus top-level "uri" and "instructions". Unlike
 * ECardBindParser, validity here comes from valid == 1, and uri and instructions are read even
 * when "items" is missing.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ECardEntity;
import com.telvito.birthdayplus.entity.ECardResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECardListParser extends ResponseParser<ECardResp> {
    @Override
    public ECardResp parse(String result) throws JSONException {
        ECardResp rs = new ECardResp();
        JSONObject json = new JSONObject(result);
        JSONArray items = json.optJSONArray("items");
        if (items != null) {
            ArrayList<ECardEntity> list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                ECardEntity entity = new ECardEntity();
                entity.setCode(item.optString("code"));
                // createdAt and expireAt are read as longs and are 0 when missing.
                entity.setCreatedAt(item.optLong("createdAt"));
                entity.setExpireAt(item.optLong("expireAt"));
                entity.setValue(item.optInt("value"));
                // left is a double; optDouble yields NaN when the key is missing or not numeric.
                entity.setLeft(item.optDouble("left"));
                entity.setDescription(item.optString("description"));
                // Only exactly 1 counts as valid; a missing key gives 0 and so false.
                entity.setValid(item.optInt("valid") == 1);
                list.add(entity);
            }
            rs.setList(list);
        }
        // Read regardless of items, so a response with no cards still carries its uri and
        // instructions.
        rs.setUri(json.optString("uri"));
        rs.setInstructions(json.optString("instructions"));
        return rs;
    }
}
