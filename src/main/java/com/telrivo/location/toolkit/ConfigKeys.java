package com.telrivo.location.toolkit;

/**
 * Parameter names GEService hands a LocationTask through setParam.
 */
public final class ConfigKeys {
    public static final String TIMEOUT = "timeout";
    public static final String USER_AGENT = "user_agent";
    public static final String APP_KEY = "app_key";
    public static final String NEED_ADDRESS = "need_address";
    public static final String LOCATE_ONCE = "locate_once";
    public static final String COUNT_PER_SYNC = "count_per_sync";
    public static final String CACHE_PROBE_AUTO_SYNC = "cache_probe_auto_sync";
    public static final String CACHE_PROBE_AUTO_SYNC_UNDER_WIFI = "cache_probe_auto_sync_under_wifi";

    private ConfigKeys() {
    }
}
