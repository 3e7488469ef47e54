package com.tallano.location;

/**
 * The location mode a client asks for in WzLocationClientOption; HIGHT_ACCURACY keeps the
 * spelling callers use.
 */
public enum WzLocationMode {
    BATTERY_SAVING,
    DEVICE_SENSORS,
    HIGHT_ACCURACY
}
