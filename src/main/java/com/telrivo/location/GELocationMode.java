/*
 * Lists three location modes: BATTERY_SAVING, DEVICE_SENSORS and HIGHT_ACCURACY.
 */
package com.telrivo.location;

public enum GELocationMode {

    BATTERY_SAVING,

    DEVICE_SENSORS,

    HIGHT_ACCURACY
}
