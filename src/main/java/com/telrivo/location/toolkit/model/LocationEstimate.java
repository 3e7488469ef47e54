package com.telrivo.location.toolkit.model;

import com.telrivo.location.toolkit.json.JsonObject;

import org.json.JSONObject;

/**
 * One position the service estimated for a report: the point, its accuracy in metres and the
 * source it came from. location stays null when the reply has no point.
 */
public class LocationEstimate {
    public GeoPoint location;
    public float accuracy;
    public String source = "";
    public long timestamp;

    public LocationEstimate(JsonObject json) {
        if (json == null) {
            return;
        }
        JsonObject point = json.getObject("location");
        if (point != null) {
            location = new GeoPoint(point);
        }
        accuracy = (float) json.getDouble("accuracy");
        source = json.getString("source");
        timestamp = json.getLong("timestamp");
    }

    public void appendJson(StringBuilder sb) {
        sb.append("{\"accuracy\":").append(accuracy)
                .append(",\"source\":").append(JSONObject.quote(source))
                .append(",\"timestamp\":").append(timestamp);
        if (location != null) {
            sb.append(",\"location\":");
            location.appendJson(sb);
        }
        sb.append("}");
    }
}
