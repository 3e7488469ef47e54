/*
 * Represents a polygon as a list of rings, each a list of coordinates, and serializes it to a
 * GeoJSON-style object whose "type" is TYPE.
 */
package com.tallano.location.toolkit.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Polygon implements Geometry<List<List<LngLat>>> {
    public static final String TYPE = "Polygon";
    private List<List<LngLat>> coordinates;

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void setCoordinates(List<List<LngLat>> coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public List<List<LngLat>> getCoordinates() {
        return coordinates;
    }

    @Override
    public JSONObject makeJSONObject() {
        JSONObject result=new JSONObject();
        try {
            result.put("type",getType());
            // The coordinates key is omitted when the outer list is null or empty. Each ring
            // becomes an array of LngLat.toJsonArray results, so two rings of four points give two
            // inner arrays of four each. An empty ring yields an empty inner array, and a
            // JSONException yields null.
            if (coordinates!=null&&coordinates.size()>0){
                JSONArray jsonArray=new JSONArray();
                for (List<LngLat> lngLats:coordinates){
                    JSONArray lngLatsArr=new JSONArray();
                    for (LngLat lngLat:lngLats){
                        lngLatsArr.put(lngLat.toJsonArray());
                    }
                    jsonArray.put(lngLatsArr);
                }
                result.put("coordinates",jsonArray);
            }
        } catch (JSONException e) {
            return null;
        }
        return result;
    }
}
