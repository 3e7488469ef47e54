/*
 * Builds a FilterResp from a "filter" array of filter groups and an optional "toggleFilter"
 * object, both turned into FilterItem by the shared parseFilterItem helper. Each group holds its
 * selectKey, label, a multi-select flag and a tab list built from its "items" entries.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.FilterItem;
import com.telvito.birthdayplus.entity.FilterResp;
import com.telvito.birthdayplus.entity.FilterTabEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterParser extends ResponseParser<FilterResp> {
    /**
     * Builds a tab whose only content is the label "###"; parseFilterItem uses it as the starting
     * selected tab of the "price" group.
     */
    private FilterTabEntity createPlaceholderTab() {
        FilterTabEntity tabEntity = new FilterTabEntity();
        tabEntity.setLabel("###");
        return tabEntity;
    }

    /**
     * Returns an empty FilterItem when jo is null, which happens for non-object array entries or a
     * non-object toggleFilter. isToggle is not read in the body.
     */
    private FilterItem parseFilterItem(JSONObject jo, boolean isToggle) {
        FilterItem item = new FilterItem();
        if (jo == null) return item;
        item.setKey(jo.optString("selectKey"));
        item.setValue(jo.optString("label"));
        // canSelMulti must equal 1 for multiple selection; any other value, or no key, gives
        // single selection.
        item.setMultiple(jo.optInt("canSelMulti") == 1);

        JSONArray arr = jo.optJSONArray("items");
        if (arr != null) {
            ArrayList<FilterTabEntity> tabEntities = new ArrayList<>();
            for (int j = 0; j < arr.length(); j++) {
                JSONObject itemJO = arr.optJSONObject(j);
                FilterTabEntity tabEntity = new FilterTabEntity();
                tabEntity.setValue(itemJO.optString("value"));
                tabEntity.setLabel(itemJO.optString("label"));
                // The tab's toggleKey is stored as its extra.
                tabEntity.setExtra(itemJO.optString("toggleKey"));
                tabEntities.add(tabEntity);
            }
            // A group whose key compares equal to "price" starts with the placeholder tab
            // selected, and only when it also has an items array.
            if (item.getKey().equals("price")) {
                item.setSelectedTab(createPlaceholderTab());
            }
            item.setTabs(tabEntities);
        }
        return item;
    }

    @Override
    public FilterResp parse(String response) throws JSONException {
        FilterResp filterResp = new FilterResp();
        JSONObject root = new JSONObject(response);
        JSONArray filterArray = root.optJSONArray("filter");
        if (filterArray != null) {
            ArrayList<FilterItem> filters = new ArrayList<>();
            for (int i = 0; i < filterArray.length(); i++) {
                JSONObject jo = filterArray.optJSONObject(i);
                FilterItem item = parseFilterItem(jo, false);
                filters.add(item);
            }
            filterResp.setItems(filters);
        }
        // has() is true even when toggleFilter is not an object; optJSONObject then returns null
        // and an empty FilterItem is still set as the expand item.
        if (root.has("toggleFilter")) {
            JSONObject toggleFilter = root.optJSONObject("toggleFilter");
            FilterItem item1 = parseFilterItem(toggleFilter, true);
            filterResp.setExpandItem(item1);
        }
        return filterResp;
    }
}
