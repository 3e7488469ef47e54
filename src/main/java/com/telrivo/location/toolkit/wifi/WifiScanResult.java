package com.telrivo.location.toolkit.wifi;

public class WifiScanResult {

    private int rssi;
    private int frequency;
    private int channel;
    private String bssid;
    private String ssid;

    public int getRssi() {
        return rssi;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getChannel() {
        return channel;
    }

    public String getBssid() {
        return bssid;
    }

    public String getSsid() {
        return ssid;
    }
}
