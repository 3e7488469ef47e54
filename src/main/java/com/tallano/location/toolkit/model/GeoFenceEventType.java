package com.tallano.location.toolkit.model;

/**
 * What the device did relative to a geofence.
 */
public enum GeoFenceEventType {
    ENTER,
    STAY,
    OUT
}
