/*
 * Turns the "items" array of a price-trend response into a list of DataPoint entries, one per
 * element in array order, each labelled by its "title".
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.PricesTrendEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.DataPoint;

public class PricesTrendParser extends ResponseParser<PricesTrendEntity> {
    @Override
    public PricesTrendEntity parse(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        JSONArray itemsJArray = jsonObject.optJSONArray("items");
        PricesTrendEntity result = new PricesTrendEntity();
        // An empty array still sets an empty list; only a missing or non-array "items" leaves the
        // trend list unset.
        if (itemsJArray != null) {
            ArrayList<DataPoint> itemsArrayList = new ArrayList<>();
            for (int i = 0; i < itemsJArray.length(); i++) {
                JSONObject itemsJsonObject = itemsJArray.optJSONObject(i);
                DataPoint item = new DataPoint();
                item.setAxisLabel(itemsJsonObject.optString("title"));
                // The value is kept both as text and as a number
                item.setValueText(itemsJsonObject.optString("value"));
                // For {"value":"12.5"} the text is "12.5" and the number 12.5; a missing value
                // gives "" and NaN.
                item.setValue(itemsJsonObject.optDouble("value"));
                itemsArrayList.add(item);
            }
            result.setTrendList(itemsArrayList);
        }
        return result;
    }
}
