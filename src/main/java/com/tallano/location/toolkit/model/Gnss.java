/*
 * Holds one satellite fix (time, validity, coordinates, accuracies, speed, heading and mock flag)
 * and copies it out either as JSON or as an independent clone. By default a fresh fix is marked
 * valid, with zero accuracy and speed and a heading of -1.
 */
package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Gnss implements MakeJSONObject, Cloneable {
    private final static int SPEED_MAX = 1000;
    private final static int BEARING_MAX = 360;
    public long timestamp;
    public boolean valid = true;
    /**
     * Starts as a fresh LngLat so LocationInfo can assign latitude, longitude and altitude
     * directly.
     */
    public LngLat lngLat = new LngLat();
    public float accuracy = 0f;
    public float velocity = 0f;
    public int heading = -1;
    public boolean mock = false;
    public float verticalAccuracy = 0f;

    @Override
    public JSONObject makeJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // These primitives box to non-null values, so putOpt always writes them. The
            // coordinates go under "point" and are left out whenever the helper returns null for
            // them.
            jsonObject.putOpt("timestamp", timestamp);
            jsonObject.putOpt("valid", valid);
            jsonObject.putOpt("point", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(lngLat));
            jsonObject.putOpt("mock", mock);
            jsonObject.putOpt("velocity", velocity);
            jsonObject.putOpt("accuracy", accuracy);
            jsonObject.putOpt("heading", heading);
            jsonObject.putOpt("verticalAccuracy", verticalAccuracy);

        } catch (JSONException e) {
        }
        return jsonObject;
    }

    //clone
    @Override
    public Gnss clone() {
        // Deep copy: lngLat is cloned rather than shared, so changing the copy's coordinates
        // leaves the original untouched. It assumes lngLat is non-null.
        Gnss gnss = new Gnss();
        gnss.timestamp = timestamp;
        gnss.valid = valid;
        gnss.lngLat = lngLat.clone();
        gnss.accuracy = accuracy;
        gnss.velocity = velocity;
        gnss.heading = heading;
        gnss.mock = mock;
        gnss.verticalAccuracy = verticalAccuracy;
        return gnss;
    }

    /**
     * 速度是否合法
     */
    private static boolean isVelocityValid(float velocity) {
        if (velocity <= 0 || velocity > SPEED_MAX) {
            return false;
        }
        return true;
    }

    /**
     * 方向角是否合法
     */
    private static boolean isHeadingValid(int heading) {
        if (heading <= 0 || heading > BEARING_MAX) {
            return false;
        }
        return true;
    }

    /**
     * 精度是否合法
     */
    private static boolean isAccuracyValid(float accuracy) {
        if (accuracy <= 0) {
            return false;
        }
        return true;
    }

    private static boolean isVerticalAccuracyValid(float verticalAccuracy) {
        if (verticalAccuracy <= 0) {
            return false;
        }
        return true;
    }
}
