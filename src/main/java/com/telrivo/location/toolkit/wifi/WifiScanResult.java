package com.telrivo.location.toolkit.wifi;

public class WifiScanResult {

    private String rssi;
    private String frequency;
    private String channel;
    private int bssid;
    private int ssid;

    public String getRssi() {
        return rssi;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getChannel() {
        return channel;
    }

    public int getBssid() {
        return bssid;
    }

    public int getSsid() {
        return ssid;
    }
}
