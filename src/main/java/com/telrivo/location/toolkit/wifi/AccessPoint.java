package com.telrivo.location.toolkit.wifi;

import java.util.Vector;

/**
 * A scanned access point with its security capabilities (SecurityEntry items) and the time of
 * the scan that saw it.
 */
public class AccessPoint extends WifiScanResult {
    private Vector<Object> security;
    private long timestamp;

    public AccessPoint(String bssid, int rssi, long timestamp, String ssid, int frequency) {
        super(bssid, rssi, ssid, frequency);
        this.timestamp = timestamp;
    }

    public Vector<Object> getSecurity() {
        return security;
    }

    public void setSecurity(Vector<Object> security) {
        this.security = security;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
