package com.tallano.location.toolkit.utils;

import com.tallano.location.toolkit.model.MakeJSONObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Turns model objects into JSON for the request bodies. A null object or list gives null, so
 * putOpt leaves the key out.
 */
public class JsonUtil {

    public static JSONObject getJSONObjectFromMakeJSONObjectOrNull(MakeJSONObject object) {
        if (object == null) {
            return null;
        }
        return object.makeJSONObject();
    }

    public static JSONArray getJSONArrayFromMakeJSONObjectOrNull(List<? extends MakeJSONObject> list) {
        if (list == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (MakeJSONObject item : list) {
            if (item != null) {
                array.put(item.makeJSONObject());
            }
        }
        return array;
    }
}
