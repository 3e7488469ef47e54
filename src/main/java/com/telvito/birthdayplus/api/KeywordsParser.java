/*
 * Parses the "keywords" array of a response object into a CommonArrayResp of KeyWordsEntity, one
 * entity per element with its id, keyword text and effect code.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.KeyWordsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeywordsParser extends
        ResponseParser<CommonArrayResp<KeyWordsEntity>> {

    @Override
    public CommonArrayResp<KeyWordsEntity> parse(String json)
            throws JSONException {
        CommonArrayResp<KeyWordsEntity> o = new CommonArrayResp<>();
        JSONObject obj = new JSONObject(json);
        JSONArray array = obj.optJSONArray("keywords");
        // When "keywords" is missing or not an array, setItems is never called, so the response
        // keeps whatever item list CommonArrayResp starts with.
        if (array != null) {
            ArrayList<KeyWordsEntity> entities = new ArrayList<KeyWordsEntity>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                KeyWordsEntity entity = new KeyWordsEntity();
                entity.setId(item.optInt("id"));
                entity.setKeyword(item.optString("keyword"));
                entity.setEffect(item.optInt("effect"));
                entities.add(entity);
            }
            o.setItems(entities);
        }
        return o;
    }
}
