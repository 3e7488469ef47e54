/*
 * Reads the "items" array of a bind response into ECardEntity objects carrying code and value,
 * with validity taken from each item's "hasBind" number. Without an items array the response's
 * list is left unset.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ECardEntity;
import com.telvito.birthdayplus.entity.ECardResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECardBindParser extends ResponseParser<ECardResp> {
    @Override
    public ECardResp parse(String result) throws JSONException {
        ECardResp rs = new ECardResp();
        JSONObject json = new JSONObject(result);
        JSONArray items = json.optJSONArray("items");
        if (items != null) {
            ArrayList<ECardEntity> list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                ECardEntity entity = new ECardEntity();
                JSONObject item = items.optJSONObject(i);
                entity.setCode(item.optString("code"));
                entity.setValue(item.optInt("value"));
                // valid is true when hasBind is 0 or missing, since optInt defaults to 0; any
                // other number, e.g. 1, gives false.
                entity.setValid(item.optInt("hasBind") == 0);
                list.add(entity);
            }
            // Without an items array this is skipped and ECardResp keeps its default list.
            rs.setList(list);
        }
        return rs;
    }
}
