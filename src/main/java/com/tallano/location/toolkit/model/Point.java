/*
 * Wraps a single coordinate as a geometry and serializes it to a GeoJSON-style object whose "type"
 * is TYPE and whose "coordinates" come from LngLat.toJsonArray.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Point implements Geometry<LngLat> {
    public static final String TYPE = "Point";
    private LngLat coordinates;


    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void setCoordinates(LngLat coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public LngLat getCoordinates() {
        return coordinates;
    }

    public Point() {
    }

    public Point(LngLat coordinates) {
        this.coordinates = coordinates;
    }


    @Override
    public JSONObject makeJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("type", getType());
            // coordinates must be set first, because it is dereferenced directly. Only a
            // JSONException is caught, and it turns into a null result.
            result.put("coordinates", coordinates.toJsonArray());

        } catch (JSONException e) {
            return null;
        }
        return result;
    }
}
