/*
 * Holds one sensor's sampled integer values with name, rate, precision and time span, serializes
 * them to JSON and makes independent copies.
 */
package com.tallano.location.toolkit.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorData implements MakeJSONObject, ToJson, Cloneable {
    public String name;
    public int frequency;
    public int precision;
    public long startTime;
    public long endTime;
    public List<Integer> values;

    @Override
    public JSONObject makeJSONObject() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("name", name);
            jsonObject.putOpt("frequency", frequency);
            jsonObject.putOpt("precision", precision);
            jsonObject.putOpt("startTime", startTime);
            jsonObject.putOpt("endTime", endTime);

            // values is always written, as an empty array when the list is null or empty, so
            // readers never find the key missing.
            JSONArray array = new JSONArray();
            if (values != null && values.size() > 0) {
                for (Integer i : values) {
                    array.put(i);
                }
            }
            jsonObject.putOpt("values", array);
        } catch (JSONException e) {
            // ignore
        }

        return jsonObject;

    }

    @Override
    public String toJsonString() {
        return makeJSONObject().toString();
    }

    /**
     * Copies into a fresh ArrayList, so adding to or removing from the clone's list leaves the
     * original untouched; a null list in the source becomes an empty list in the clone.
     */
    @Override
    public SensorData clone() {
        SensorData clone = new SensorData();
        clone.name = this.name;
        clone.frequency = this.frequency;
        clone.precision = this.precision;

        clone.startTime = this.startTime;
        clone.endTime = this.endTime;
        clone.values = new ArrayList<>();
        if (this.values != null) {
            clone.values.addAll(this.values);
        }

        return clone;
    }
}
