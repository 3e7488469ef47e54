/*
 * Describes a path as an ordered list of coordinates and serializes it to a GeoJSON-style
 * LineString object whose "type" is TYPE.
 */
package com.tallano.location.toolkit.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineString implements Geometry<List<LngLat>> {
    public static final String TYPE="LineString";
    private List<LngLat> coordinates;

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void setCoordinates(List<LngLat> coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public List<LngLat> getCoordinates() {
        return coordinates;
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject result=new JSONObject();
        try {
            result.put("type",getType());
            // The coordinates key is omitted for a null or empty list. Otherwise each point
            // becomes the array from LngLat.toJsonArray, in list order. A JSONException yields
            // null.
            if (coordinates!=null&&coordinates.size()>0){
                JSONArray jsonArray=new JSONArray();
                for (LngLat lngLat:coordinates){
                    jsonArray.put(lngLat.toJsonArray());
                }
                result.put("coordinates",jsonArray);
            }
        } catch (JSONException e) {
            return null;
        }
        return result;
    }
}
