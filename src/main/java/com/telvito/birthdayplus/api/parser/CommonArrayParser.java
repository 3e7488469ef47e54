package com.telvito.birthdayplus.api.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telvito.birthdayplus.api.CommonArrayResp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the "items" array of the response into a CommonArrayResp, one bean per element. A missing
 * or empty "items" gives an empty list.
 */
public class CommonArrayParser<T> extends ResponseParser<CommonArrayResp<T>> {

    private static final Gson GSON = new Gson();

    private final Class<T> itemType;

    public CommonArrayParser(Class<T> itemType) {
        this.itemType = itemType;
    }

    @Override
    public CommonArrayResp<T> parse(String data) throws JSONException {
        CommonArrayResp<T> resp = new CommonArrayResp<>();
        resp.setItems(new ArrayList<>());
        JSONArray items = new JSONObject(data).optJSONArray("items");
        if (items == null) {
            return resp;
        }
        for (int i = 0; i < items.length(); i++) {
            try {
                resp.addItem(GSON.fromJson(items.get(i).toString(), itemType));
            } catch (JsonSyntaxException e) {
                throw new JSONException(e.getMessage());
            }
        }
        return resp;
    }
}
