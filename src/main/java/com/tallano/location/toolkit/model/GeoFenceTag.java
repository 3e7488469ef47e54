package com.tallano.location.toolkit.model;

/**
 * Where a geofence event was detected: by the server or on the device.
 */
public enum GeoFenceTag {
    ONLINE,
    OFFLINE
}
