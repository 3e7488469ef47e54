package com.tallano.location.toolkit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tallano.location.toolkit.model.TrackResponse;

import org.json.JSONObject;

/**
 * Keeps the last location replies in shared preferences: the last stable reply per app key and
 * the last fast-location reply, each with the location id it came with.
 */
public class CacheUtil {
    private static final String PREFS = "com.tallano.location.cache";
    private static final String KEY_LAST_LOCATION = "last_location_";
    private static final String KEY_LAST_LOCATION_ID = "last_location_id_";
    private static final String KEY_FAST_LOCATION = "last_fast_location";
    private static final String KEY_FAST_LOCATION_ID = "last_fast_location_id";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void cacheLastWzlocation(String json, String locationId, Context context, String appKey) {
        if (context == null || TextUtils.isEmpty(json)) {
            return;
        }
        prefs(context).edit()
                .putString(KEY_LAST_LOCATION + appKey, json)
                .putString(KEY_LAST_LOCATION_ID + appKey, locationId)
                .apply();
    }

    public static TrackResponse getLastTrackResp(Context context, String appKey) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = prefs(context);
        return parse(sp.getString(KEY_LAST_LOCATION + appKey, null),
                sp.getString(KEY_LAST_LOCATION_ID + appKey, ""));
    }

    public static void cacheLastFastLocation(String json, String locationId, Context context) {
        if (context == null || TextUtils.isEmpty(json)) {
            return;
        }
        prefs(context).edit()
                .putString(KEY_FAST_LOCATION, json)
                .putString(KEY_FAST_LOCATION_ID, locationId)
                .apply();
    }

    public static TrackResponse getLastFastWzlocation(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = prefs(context);
        return parse(sp.getString(KEY_FAST_LOCATION, null), sp.getString(KEY_FAST_LOCATION_ID, ""));
    }

    /**
     * A stored reply without a usable point counts as no cache.
     */
    private static TrackResponse parse(String json, String locationId) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            TrackResponse resp = new TrackResponse(new JSONObject(json), locationId);
            if (resp.location == null || resp.location.position == null || resp.location.position.point == null) {
                return null;
            }
            if (!TextUtils.isEmpty(locationId)) {
                resp.id = locationId;
            }
            return resp;
        } catch (Exception e) {
            return null;
        }
    }
}
