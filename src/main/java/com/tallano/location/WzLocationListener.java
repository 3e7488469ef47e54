package com.tallano.location;

/**
 * Receives the location results of a WzLocationClient, or the error that prevented one.
 */
public interface WzLocationListener {
    void onLocationReceived(WzLocation location);

    void onLocationError(WzException error);
}
