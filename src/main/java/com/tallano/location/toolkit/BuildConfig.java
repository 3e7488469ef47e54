package com.tallano.location.toolkit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE_NAME = "com.tallano.location.toolkit";
    public static final int VERSION_CODE = 171;
    public static final String VERSION_NAME = "1.7.1";

    public static final int VERIFY_INTERVAL = 3;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "YOUR_APPLICATION_ID";
    public static final int SQLITE_VERSION = 4;
    public static final boolean USE_PASSIVE_LOCATION = false;
    public static final boolean BATTERY_SAVE_SENSOR = false;
    public static final double GNSS_ACCURACY_VALUE = 50.0d;
    public static final boolean HTTP_REQUEST_GZIP = true;
    public static final String BEACON_INFO = "";
    public static final String USER_TENANT_ID = "YOUR_TENANT_ID";
    public static final boolean IS_LOG_ON = true;
    public static final int SP_LOCATION_CACHE_TIMEOUT = 60 * 60 * 1000;
    public static final long SPEED_INTERVAL_TIME = 1000;
    public static final double THRESHOLD_PERCENT = 0.02d;
    public static final double THRESHOLD_ABOVE = 0.8d;
    public static final double WIFI_CACHE_TIME_OUT_FACTOR = 1.4;
    public static final int WIFI_CACHE_TIME_OUT_MAX = 60 * 1000;
    public static final boolean MAIN_SCENCE_SHUTDOWN_GPS = true;
    public static final boolean NOT_ACTIVE_SHUTDOWN_GPS = true;
    public static final int SCENCE_SCAN_INTERVAL_1 = 30 * 1000;
    public static final int SCENCE_SCAN_INTERVAL_2 = 60 * 1000;
    public static final int SCENCE_SCAN_INTERVAL_3 = 2 * 60 * 1000;
    public static final int SCENCE_SCAN_INTERVAL_MAIN = 10 * 1000;
    public static final int SCENCE_SCAN_DISTANCE_1 = 5 * 1000;
    public static final int SCENCE_SCAN_DISTANCE_2 = 10 * 1000;
    public static final int SCENCE_SCAN_DISTANCE_3 = 20 * 1000;
    public static final int SCAN_INTERVAL_ON_ANDROID_9 = 30 * 1000 + 10 * 1000;
    public static final int FIRST_SCAN_TIMEOUT = 5 * 1000;
    public static final int WIFI_SCAN_TIMER_INTERVAL = 500;
    public static final int WIFI_SCAN_PRE = 0;
    public static final int WIFI_SCAN_ALWAYS = 6 * 1000;
    public static final int LAST_CHECK_UPDATE = 60 * 60 * 1000;
    public static final double WIFI_SIMILARITY_THRESHOLD = 0.6;
    public static final int SENSOR_SAMPLE_INTERVAL = 1 * 1000;
    public static final String SDK_LOCATION_VERIFY_URL = "https://api.geo-service.example/positioning/v1/verify";
    public static final String SDK_LOCATION_SCENE_URL = "https://api.geo-service.example/positioning/scenario/v1/scenarios";
    public static final String SDK_LOCATION_DY_URL = "https://dl.geo-service.example/location/sdk/android/build.json";
    public static final String SDK_LOCATION_TRACK_URL = "https://api.geo-service.example/location/hub/v1/products/sdk/scenarios";
    public static final String SDK_LOCATION_ADDRESS = "/location/hub/v1/products/sdk/scenarios";
    public static final String SDK_GEOFENCE_HOST = "https://api.geo-service.example";
    public static final String SDK_GEOFENCE_PATH = "/maps/geofencing/v2/geofences";

    public static final boolean IS_DYLOAD = false;
}
