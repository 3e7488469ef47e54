/*
 * A timestamped record carrying location and sensor data strings, serialized as JSON.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DataBean implements MakeJSONObject {

    public long timeStamp = 0;//当前时间戳
    public String locationData = "";
    public String sensorData = "";
    /**
     * count is set only by the four-argument constructor and is not written by makeJSONObject.
     */
    public int count;

    public DataBean() {

    }

    public DataBean(long timeStamp, String locationData, String sensorData, int count) {
        this.timeStamp = timeStamp;
        this.locationData = locationData;
        this.sensorData = sensorData;
        this.count = count;
    }

    /**
     * sensorData keeps its empty default and count stays 0.
     */
    public DataBean(long timeStamp, String locationData) {
        this.timeStamp = timeStamp;
        this.locationData = locationData;
    }

    @Override
    public JSONObject makeJSONObject() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("timeStamp", timeStamp);
            // Null strings passed to a constructor make putOpt drop those keys.
            jsonObject.putOpt("locationData", locationData);
            jsonObject.putOpt("sensorData", sensorData);

        } catch (JSONException ignored) {
        }
        return jsonObject;
    }
}
