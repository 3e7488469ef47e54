/*
 * Carries one positioning result: coordinates, source, time, accuracies, speed, heading and a GNSS
 * flag. Instances are built empty or from a JSON object, and the whole parse depends on the point
 * block having longitude and latitude. makeJSONObject writes only source, timestamp and point, so
 * a result sent through it and back into the JSON constructor keeps just those three while the
 * other fields revert to their defaults.
 */
package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.utils.JsonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Position implements MakeJSONObject, Serializable {

    public long timestamp = 0;

    public String source = "";

    /**
     * point：经纬度坐标
     */
    public LngLat point = null;

    /**
     * Null after the no-argument constructor, but the JSON constructor sets it to the empty string
     * when the key is absent, because optString returns "" for a missing key.
     */
    public String spatialReference;

    /**
     * confidence：置信度，0～1
     */
    public double confidence = 0;

    /**
     * accuracy：水平精度，单位m；
     */
    public double accuracy = 0;

    /**
     * verticalAccuracy：垂直精度，单位m；
     */
    public double verticalAccuracy = 0;

    /**
     * velocity：航速，单位m/s
     */
    public double velocity = 0;

    /**
     * velocityAccuracy：航速精度，单位m/s
     */
    public double velocityAccuracy = 0;

    /**
     * heading：航向角方向（ 0度代表正北，90度代表正东）
     */
    public double heading = -1;

    /**
     * headingAccuracy：航向角方向精度
     */
    public double headingAccuracy = 0;

    /**
     * 是否具有Gnss数据.
     * 不一定有位置，但有Gnss观测数据
     */
    public boolean hasGnss;

    /**
     * Accuracy, speed, heading, spatialReference and hasGnss are never written; a JSONException
     * from putOpt is dropped and the partly filled object is returned.
     */
    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("source", source);
            jsonObject.putOpt("timestamp", timestamp);
            jsonObject.putOpt("point", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(point));

        } catch (JSONException e) {
            // ignore
        }
        return jsonObject;
    }

    /**
     * Reads nothing unless point is an object holding both longitude and latitude; otherwise every
     * field keeps its declared default, even when timestamp or source are present.
     */
    public Position(JSONObject json) {
        JSONObject pointJsonObject = (JSONObject) json.opt("point");
        if (pointJsonObject != null) {
            Object pointLon = pointJsonObject.opt("longitude");
            Object pointLat = pointJsonObject.opt("latitude");
            Object pointAlt = pointJsonObject.opt("altitude");

            if (pointLon != null && pointLat != null) {
                try {
                    point = new LngLat();
                    try {
                        // Going through String.valueOf accepts both JSON numbers and numeric
                        // strings, so 116.4 and "116.4" both give 116.4; if either value fails to
                        // parse, the inner catch skips the rest of this pair and parsing continues
                        // with altitude.
                        point.longitude = Double.valueOf(String.valueOf(pointLon));
                        point.latitude = Double.valueOf(String.valueOf(pointLat));
                    } catch (Exception e) {
                        //ignore
                    }

                    if (pointAlt != null) {
                        // Altitude has no inner catch, so an unparsable value jumps to the outer
                        // catch and skips every field below, including timestamp and source.
                        point.altitude = Double.valueOf(String.valueOf(pointAlt));
                    } else {
                        point.altitude = 0d;
                    }

                    timestamp = json.optLong("timestamp");


                    try {
                        source = json.optString("source");
                    } catch (Exception e) {
                        //ignore
                    }
                    spatialReference = json.optString("spatialReference");

                    // optDouble with an explicit 0 keeps the declared 0 default when the key is
                    // absent.
                    confidence = json.optDouble("confidence", 0);
                    try {
                        accuracy = json.optDouble("accuracy", 0);
                    } catch (Exception e) {
                        //ignore
                    }
                    try {
                        verticalAccuracy = json.optDouble("verticalAccuracy", 0);
                    } catch (Exception e) {
                        //ignore
                    }

                    velocity = json.optDouble("velocity", 0);
                    try {
                        velocityAccuracy = json.optDouble("velocityAccuracy", 0);
                    } catch (Exception e) {
                        //ignore
                    }
                    // A missing heading gives -1, the same as the field default, because 0 is a
                    // real direction (north).
                    heading = json.optDouble("heading", -1);
                    headingAccuracy = json.optDouble("headingAccuracy", 0);

                    hasGnss = json.optBoolean("hasGnss");
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    public Position() {
    }
}
