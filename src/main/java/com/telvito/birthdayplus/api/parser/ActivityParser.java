/*
 * Turns a JSON object whose keys each map to an array of activity entries into an ActivityResp,
 * grouping the parsed activities under the same key. parse walks every top-level key and ignores
 * values that are not arrays. parseActivities converts one array into FindActivity objects and
 * returns null for an empty array, so such keys are never stored.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ActivityResp;
import com.telvito.birthdayplus.entity.FindActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动的解析逻辑
 */

public class ActivityParser extends ResponseParser<ActivityResp> {

    /**
     * Builds one FindActivity per array element, in array order; a null or zero-length array
     * yields null rather than an empty list.
     */
    private ArrayList<FindActivity> parseActivities(JSONArray array) {
        if (array == null || array.length() == 0) return null;
        ArrayList<FindActivity> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            FindActivity activity = new FindActivity();
            activity.setActivityId(jsonObject.optInt("id"));
            activity.setTitle(jsonObject.optString("title"));
            activity.setImage(jsonObject.optString("image"));
            activity.setUri(jsonObject.optString("uri"));
            activity.setOnTime(jsonObject.optLong("onTime"));
            activity.setOffTime(jsonObject.optLong("offTime"));
            // The layout values fall back to fixed defaults when absent: marginTop 70, marginRight
            // 10, and imgRatio, widthRatio and marginBottom 0.
            activity.setMarginTop(jsonObject.optDouble("marginTop", 70));
            activity.setMarginRight(jsonObject.optDouble("marginRight", 10));
            activity.setImgRatio(jsonObject.optDouble("imgRatio", 0));
            activity.setWidthRatio(jsonObject.optDouble("widthRatio", 0));
            activity.setMarginBottom(jsonObject.optDouble("marginBottom", 0));
            // Only an "enable" value of exactly 1 counts as enabled; a missing field reads as 0
            // and gives false.
            activity.setEnable(jsonObject.optInt("enable") == 1);
            list.add(activity);
        }
        return list;
    }

    @Override
    public ActivityResp parse(String res) throws JSONException {
        ActivityResp activityResp = new ActivityResp();
        JSONObject jsonObject = new JSONObject(res);
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONArray array = jsonObject.optJSONArray(key);
            // Keys whose value is not a JSON array, such as strings or nested objects, are
            // skipped.
            if (array == null) continue;
            ArrayList<FindActivity> activities = parseActivities(array);
            // An empty array comes back as null from parseActivities, so that key is left out of
            // the response.
            if (activities != null) {
                activityResp.putActivities(key, activities);
            }
        }
        return activityResp;
    }
}
