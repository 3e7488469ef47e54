/*
 * Turns a tab-list JSON response into a FilterTabResp. The top-level label and selectKey go into
 * the response's key and message. Each element of the optional items array becomes a
 * FilterTabEntity, kept in array order.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.FilterTabEntity;
import com.telvito.birthdayplus.entity.FilterTabResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选/Tab 列表响应解析器，
 * 解析分类标签（FilterTabEntity 列表），包含标签文本、排序值、取值以及选中键。
 */
public class FilterTabParser extends ResponseParser<FilterTabResp> {
    @Override
    public FilterTabResp parse(String response) throws JSONException {
        // Malformed text throws JSONException out of parse. Missing keys further down read as
        // empty strings or 0 through the opt getters.
        JSONObject obj = new JSONObject(response);
        FilterTabResp entity = new FilterTabResp();
        entity.setKey(obj.optString("label"));
        entity.setMessage(obj.optString("selectKey"));
        JSONArray items = obj.optJSONArray("items");
        // When items is absent or is not an array, setTabs is never called, so the tabs stay at
        // whatever FilterTabResp starts with.
        if (items != null) {
            ArrayList<FilterTabEntity> items1 = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                FilterTabEntity tab = new FilterTabEntity();
                tab.setLabel(item.optString("label"));
                // A missing or non-numeric defaultOrder gives a sort order of 0.
                tab.setSortOrder(item.optInt("defaultOrder"));
                tab.setValue(item.optString("value"));
                // The icon URL is read from the top-level object rather than from the item, so
                // every tab gets the same selectKey value.
                tab.setIconUrl(obj.optString("selectKey"));
                items1.add(tab);
            }
            entity.setTabs(items1);
        }
        return entity;
    }
}
