package com.tallano.location;

import com.tallano.location.toolkit.model.LngLat;

/**
 * A coordinate for the client API, latitude first (LngLat keeps longitude first).
 */
public class WzLatLng {
    private final double latitude;
    private final double longitude;

    public WzLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public WzLatLng(LngLat lngLat) {
        this(lngLat.latitude, lngLat.longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LngLat toLngLat() {
        LngLat lngLat = new LngLat();
        lngLat.latitude = latitude;
        lngLat.longitude = longitude;
        return lngLat;
    }
}
