package com.telrivo.location.toolkit;

import com.telrivo.location.GELocationMode;

/**
 * Locating options: set by the client (GELocationClientOption) and sent to GEService, which
 * reads them back from the start message.
 */
public class LocationOptions {
    public int interval = 5000;
    public int httpTimeout = 15000;
    public int wifiListMaxCount = 50;
    public int wifiScanTimeout = 10000;
    public boolean locateOnce = false;
    public boolean needAddress = false;
    public int countPerSync = 16;
    public boolean cacheProbeAutoSync = true;
    public boolean cacheProbeAutoSyncUnderWifi = false;
    public boolean allowWifiScan = true;
    public GELocationMode locationMode = GELocationMode.HIGHT_ACCURACY;

    /**
     * value kept within [min, max].
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
