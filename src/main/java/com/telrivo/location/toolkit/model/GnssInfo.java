package com.telrivo.location.toolkit.model;

import org.json.JSONObject;

/**
 * The device's own satellite (or network provider) fix in a location report.
 */
public class GnssInfo {
    public String source = "";
    public float accuracy;
    public int bearing;
    public int verticalAccuracy;
    public float speed;
    public boolean hasFix;
    public GeoPoint position = new GeoPoint();

    public void appendJson(StringBuilder sb) {
        sb.append("{\"source\":").append(JSONObject.quote(source))
                .append(",\"accuracy\":").append(accuracy)
                .append(",\"bearing\":").append(bearing)
                .append(",\"verticalAccuracy\":").append(verticalAccuracy)
                .append(",\"speed\":").append(speed)
                .append(",\"hasFix\":").append(hasFix)
                .append(",\"position\":");
        position.appendJson(sb);
        sb.append("}");
    }
}
