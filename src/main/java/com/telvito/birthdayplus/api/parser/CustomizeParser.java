/*
 * Converts the "items" array of a JSON object into a CustomizeResp of CustomizeItem entries. Each
 * entry takes its id, name, image, tip and photo count. An optional "textCharCounts" integer array
 * becomes a list on each item.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.CustomizeItem;
import com.telvito.birthdayplus.entity.CustomizeResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制项解析器
 *
 */

public class CustomizeParser extends ResponseParser<CustomizeResp> {

    @Override
    public CustomizeResp parse(String res) throws JSONException {

        // A missing or non-array "items" leaves the result with no item list set. An empty array
        // still sets an empty list.
        JSONArray array = new JSONObject(res).optJSONArray("items");
        CustomizeResp result = new CustomizeResp();
        ArrayList<CustomizeItem> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                CustomizeItem item = new CustomizeItem();
                item.setId(json.optInt("id"));
                item.setName(json.optString("name"));
                // Several JSON keys land in setters with other names: "image" goes to setIcon,
                // "tip" to setDesc and "photoCount" to setSort.
                item.setIcon(json.optString("image"));
                item.setDesc(json.optString("tip"));
                item.setSort(json.optInt("photoCount"));
                // textCharCounts is copied element by element into the tag id list. A non-numeric
                // element reads as 0 through optInt.
                JSONArray textCharCounts = json.optJSONArray("textCharCounts");
                if (textCharCounts != null) {
                    ArrayList<Integer> counts = new ArrayList<>();
                    for (int j = 0; j < textCharCounts.length(); j++) {
                        counts.add(textCharCounts.optInt(j));
                    }
                    item.setTagIds(counts);
                }
                items.add(item);
            }
            result.setItems(items);
        }

        return result;
    }
}
