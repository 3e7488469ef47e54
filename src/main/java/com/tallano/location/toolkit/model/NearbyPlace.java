/*
 * Describes a place near the result by name, type, categories and distance, and converts it to
 * JSON or a JSON string.
 */
package com.tallano.location.toolkit.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPlace implements MakeJSONObject, ToJson, Serializable {
    public String name;
    public String type;
    public List<Category> categories;
    public double distance = 0.0d;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("name", name);
            jsonObject.putOpt("type", type);
            // Only the first category is flattened into categoryName and categoryId, and only when
            // it is non-null. distance is never written.
            if (categories != null && categories.size() > 0) {
                if (categories.get(0) != null) {
                    jsonObject.putOpt("categoryName", categories.get(0).name);
                    jsonObject.putOpt("categoryId",categories.get(0).id);
                }
            }
        } catch (JSONException e) {

        }
        return jsonObject;
    }

    @Override
    public String toJsonString() {
        return makeJSONObject().toString();
    }

}
