package com.tallano.location;

/**
 * Kinds of geofence events the client reports: entering, staying in or leaving a fence, and the
 * result of creating one.
 */
public enum WzGeoFenceEventType {
    ENTER,
    STAY,
    OUT,
    CREATED,
    CREATE_ERR
}
