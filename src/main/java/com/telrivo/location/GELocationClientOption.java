/*
 * Holds location settings in a LocationOptions object and exposes them through getters and setters
 * that GELocationClient reads when building its option bundle. Numeric setters pass each value
 * through LocationOptions.clamp with fixed bounds, and getters return stored values, so unset
 * fields keep LocationOptions' defaults.
 */
package com.telrivo.location;

import com.telrivo.location.toolkit.LocationOptions;

public final class GELocationClientOption {
    private LocationOptions options = new LocationOptions();

    public int getInterval() {
        return options.interval;
    }

    public void setInterval(int interval) {
        options.interval = LocationOptions.clamp(interval, 2000, Integer.MAX_VALUE);
    }

    public boolean isOnceLocation() {
        return options.locateOnce;
    }

    public void setOnceLocate(boolean onceLocate) {
        // Sent as IS_LOCATE_ONCE in the client's option bundle.
        options.locateOnce = onceLocate;
    }

    public int getWifiListMaxCount() {
        return options.wifiListMaxCount;
    }

    public void setWifiListMaxCount(int count) {
        options.wifiListMaxCount = LocationOptions.clamp(count, 10, 100);
    }

    public int getHttpTimeout() {
        return options.httpTimeout;
    }

    public void setHttpTimeout(int timeout) {
        options.httpTimeout = LocationOptions.clamp(timeout, 5000, 30000);
    }

    public int getCountPerSync(){
        return options.countPerSync;
    }

    public void setCountPerSync(int count){
        options.countPerSync = LocationOptions.clamp(count, 1, 64);
    }

    /**
     * Sent as IS_CACHE_PROBE_AUTO_SYNC; the Wi-Fi flag below goes out as
     * IS_CACHE_PROBE_AUTO_SYNC_UNDER_WIFI.
     */
    public void setAutoSync(boolean autoSync){
        options.cacheProbeAutoSync = autoSync;
    }

    public boolean isAutoSync(){
        return options.cacheProbeAutoSync;
    }

    public void setAutoSyncOnlyUnderWifi(boolean isOnlyUnderWifi){
        options.cacheProbeAutoSyncUnderWifi = isOnlyUnderWifi;
    }

    public boolean isAutoSyncOnlyUnderWifi(){
        return options.cacheProbeAutoSyncUnderWifi;
    }
}
