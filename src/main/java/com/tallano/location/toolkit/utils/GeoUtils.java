package com.tallano.location.toolkit.utils;

import com.tallano.location.toolkit.model.LngLat;

/**
 * Distances on the earth's surface.
 */
public class GeoUtils {
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Great-circle distance in metres between two points; 0 when either is null.
     */
    public static double distancePoints(LngLat a, LngLat b) {
        if (a == null || b == null) {
            return 0;
        }
        return distance(a.longitude, a.latitude, b.longitude, b.latitude);
    }

    public static double distance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat1 - radLat2;
        double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
