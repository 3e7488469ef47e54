/*
 * Turns a JSON response body into a CalendarResp. Each element of the "items" array becomes one
 * Dimensions entry, kept in array order, and CalendarGrid derives the month and day from the
 * entry's timestamp.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.CalendarResp;

import java.util.ArrayList;

import app.forum.Dimensions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.calendar.CalendarGrid;

public class CalendarParser extends ResponseParser<CalendarResp> {
    @Override
    public CalendarResp parse(String src) throws JSONException {
        JSONObject res = new JSONObject(src);
        JSONArray array = res.optJSONArray("items");
        CalendarResp r = new CalendarResp();
        // A missing, non-array or empty "items" value returns a CalendarResp on which setDays was
        // never called.
        if (array == null || array.length() == 0) {
            return r;
        }
        ArrayList<Dimensions> lists = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Dimensions dimensions = new Dimensions();
            JSONObject temp = array.optJSONObject(i);
            long timestamp = temp.optLong("timestamp");
            // optLong gives 0 for a missing or non-numeric timestamp. Such entries keep whatever
            // month and day Dimensions starts with, but value, label and price are still filled.
            if (timestamp != 0) {
                int month = CalendarGrid.getMonthFromSeconds(timestamp);
                int day = CalendarGrid.getDayFromSeconds(timestamp);
                dimensions.setMonth(month);
                dimensions.setDay(day);
            }
            dimensions.setValue(temp.optString("value"));
            dimensions.setLabel(temp.optString("label"));
            dimensions.setPrice(temp.optString("price"));
            lists.add(dimensions);
        }
        r.setDays(lists);
        return r;
    }
}
