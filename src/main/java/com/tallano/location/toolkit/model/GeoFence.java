/*
 * Models a geofence (identity, owning tenant and application, geometries, radius and time windows)
 * and turns it into a JSON object, asking each geometry for its own makeJSONObject. It is
 * Serializable so it can travel inside a serialized GeoFenceEvent.
 */
package com.tallano.location.toolkit.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoFence implements MakeJSONObject, Serializable {
    public static final int STATE_IN = 0;
    public static final int STATE_OUT = 1;

    public boolean isNew = false;
    public String id;
    public String name;
    public String description;
    public String tenant;
    public String application;
    public List<Geometry> geometries;
    public int pointRadius;
    public String[] activeTime;
    public String validTime;
    public long createTime;

    public GeoFence() {
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("tenant", tenant);
            jsonObject.put("application", application);
            jsonObject.put("name", name);
            jsonObject.put("description", description);
            jsonObject.put("pointRadius", pointRadius);
            jsonObject.put("validTime", validTime);
            // The geometries key is written only for a non-empty list, so a null or empty list
            // leaves it out. isNew, activeTime and createTime are never written.
            if (geometries != null && geometries.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (Geometry geometry : geometries) {
                    jsonArray.put(geometry.makeJSONObject());
                }
                jsonObject.put("geometries", jsonArray);
            }
        } catch (JSONException e) {
            // A JSONException discards the partial object, so callers must handle a null result.
            return null;
        }
        return jsonObject;
    }
}
