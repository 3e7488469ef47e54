package com.telrivo.location.toolkit.model;

import com.telrivo.location.toolkit.json.JsonObject;

/**
 * A point in degrees, with the altitude in metres.
 */
public class GeoPoint {
    public double latitude;
    public double longitude;
    public double altitude;

    public GeoPoint() {
    }

    public GeoPoint(JsonObject json) {
        latitude = json.getDouble("latitude");
        longitude = json.getDouble("longitude");
        altitude = json.getDouble("altitude");
    }

    public void appendJson(StringBuilder sb) {
        sb.append("{\"latitude\":").append(latitude)
                .append(",\"longitude\":").append(longitude)
                .append(",\"altitude\":").append(altitude)
                .append("}");
    }
}
