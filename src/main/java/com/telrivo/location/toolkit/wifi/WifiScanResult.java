package com.telrivo.location.toolkit.wifi;

public class WifiScanResult {

    private int rssi;
    private int frequency;
    private int channel;
    private String bssid;
    private String ssid;

    public WifiScanResult() {
    }

    /**
     * The channel is worked out from the frequency (2.4 GHz and 5 GHz bands; 0 otherwise).
     */
    protected WifiScanResult(String bssid, int rssi, String ssid, int frequency) {
        this.bssid = bssid;
        this.rssi = rssi;
        this.ssid = ssid;
        this.frequency = frequency;
        if (frequency == 2484) {
            this.channel = 14;
        } else if (frequency >= 2412 && frequency < 2484) {
            this.channel = (frequency - 2407) / 5;
        } else if (frequency >= 5000 && frequency <= 5900) {
            this.channel = (frequency - 5000) / 5;
        }
    }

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
