/*
 * Maps the "items" array of a logistics response to LogisticsItem rows, each with a status, title
 * and content, in array order.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.LogisticsResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.LogisticsItem;

public class LogisticsParser extends ResponseParser<LogisticsResp> {
    @Override
    public LogisticsResp parse(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        LogisticsResp result = new LogisticsResp();
        // items
        JSONArray itemArray = jsonObject.optJSONArray("items");
        // The list is created and set even when "items" is absent, so callers get an empty list
        // rather than an unset one.
        ArrayList<LogisticsItem> itemArrayList = new ArrayList<>();
        if (itemArray != null) {
            for (int i = 0; i < itemArray.length(); i++) {
                LogisticsItem item = new LogisticsItem();
                JSONObject itemJsonObject = itemArray.optJSONObject(i);
                // A missing status reads as 0 and missing text as an empty string.
                item.setStatus(itemJsonObject.optInt("status"));
                item.setTitle(itemJsonObject.optString("title"));
                item.setContent(itemJsonObject.optString("content"));
                itemArrayList.add(item);
            }
        }
        result.setLogistics(itemArrayList);
        return result;
    }
}
