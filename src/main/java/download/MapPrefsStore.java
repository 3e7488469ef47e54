/*
 * Stores a map of numeric ids to CachedItem objects as one JSON string in SharedPreferences, with
 * each id written as its decimal text. saveMap writes each value with toJson, and loadMap rebuilds
 * it with CachedItem.fromJson.
 */
package download;

import android.content.Context;
import android.text.TextUtils;

import core.AppEnv;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import model.CachedItem;

import org.json.JSONObject;

/**
 * Map 序列化与反序列化到 SharedPreferences
 */
class MapPrefsStore {

    Map<Long, CachedItem> loadMap(String prefName, String prefKey) {
        // LinkedHashMap keeps entries in the order the JSON object yields its keys.
        Map<Long, CachedItem> map = new LinkedHashMap<>();
        try {
            String readValue = AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(prefKey, "");
            if (!TextUtils.isEmpty(readValue)) {
                JSONObject json = new JSONObject(readValue);
                Iterator<?> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    JSONObject item = json.optJSONObject(key);
                    // Values that are not JSON objects are skipped.
                    if (item != null) {
                        map.put(Long.valueOf(key), CachedItem.fromJson(item));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    void saveMap(final String prefName, final String prefKey, Map<Long, CachedItem> remoteMap) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<Long, CachedItem> item : remoteMap.entrySet()) {
                if (item != null) {
                    json.put(String.valueOf(item.getKey()), item.getValue().toJson());
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // apply replaces the stored string without waiting for the disk write. If a toJson call
        // threw, only the entries added before it are saved.
        AppEnv.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(prefKey, json.toString()).apply();
    }

}
