package com.tallano.location.toolkit.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A coordinate in degrees, with the altitude in metres (0 when unknown).
 */
public class LngLat implements MakeJSONObject, Cloneable {
    public double longitude;
    public double latitude;
    public double altitude;

    /**
     * The "point" object as Position reads it back: longitude, latitude and altitude.
     */
    @Override
    public JSONObject makeJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("altitude", altitude);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /**
     * GeoJSON position order: [longitude, latitude].
     */
    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        try {
            array.put(longitude);
            array.put(latitude);
        } catch (JSONException e) {
            return array;
        }
        return array;
    }

    @Override
    public LngLat clone() {
        try {
            return (LngLat) super.clone();
        } catch (CloneNotSupportedException e) {
            LngLat copy = new LngLat();
            copy.longitude = longitude;
            copy.latitude = latitude;
            copy.altitude = altitude;
            return copy;
        }
    }
}
