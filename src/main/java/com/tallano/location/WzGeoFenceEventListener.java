package com.tallano.location;

import java.util.List;

/**
 * Receives geofence events: fences created or failed, and enter/leave events from the service.
 */
public interface WzGeoFenceEventListener {
    void onGeoFenceEventReceived(List<WzGeoFenceEvent> events);
}
