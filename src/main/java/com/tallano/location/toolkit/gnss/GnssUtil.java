/*
 * Static helpers that ask the system location service whether the GPS provider is on, and test
 * whether a fix is recent enough.
 */
package com.tallano.location.toolkit.gnss;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class GnssUtil {

    public static boolean isGpsProviderEnabled(Context context) {
        return isProviderEnabled(context, LocationManager.GPS_PROVIDER);
    }

    private static boolean isProviderEnabled(Context context, String locationManager) {
        boolean ret = false;
        LocationManager lms = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lms != null) {
            try {
                ret = lms.isProviderEnabled(locationManager);
            } catch (Exception e) {
            }
        }
        // False when the service is unavailable or the query throws.
        return ret;
    }

    public static boolean isValid(Location location, long maxAge) {
        // For example, maxAge 5000 at now 100000 needs getTime() of at least 95000; a null
        // location gives false.
        return location != null && location.getTime() >= (System.currentTimeMillis() - maxAge);
    }

}
