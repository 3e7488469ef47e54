package com.telrivo.location.toolkit.model;

import org.json.JSONObject;

/**
 * One access point in a location report; matched marks the one the device is connected to.
 */
public class WifiObservation {
    public String bssid;
    public String ssid;
    public int rssi;
    public int frequency;
    public int channel;
    public boolean matched;

    public void appendJson(StringBuilder sb) {
        sb.append("{\"bssid\":").append(JSONObject.quote(bssid == null ? "" : bssid))
                .append(",\"ssid\":").append(JSONObject.quote(ssid == null ? "" : ssid))
                .append(",\"rssi\":").append(rssi)
                .append(",\"frequency\":").append(frequency)
                .append(",\"channel\":").append(channel)
                .append(",\"connected\":").append(matched)
                .append("}");
    }
}
