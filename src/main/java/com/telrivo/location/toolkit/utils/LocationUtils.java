package com.telrivo.location.toolkit.utils;

import android.location.Location;
import android.os.Build;

/**
 * Facts about a platform fix.
 */
public class LocationUtils {

    /**
     * True when the fix is marked as coming from a mock provider (API 18 and later).
     */
    public static boolean isMock(Location location) {
        return location != null && Build.VERSION.SDK_INT >= 18 && location.isFromMockProvider();
    }

    /**
     * The provider name of the fix ("gps", "network" ...), "" when unknown.
     */
    public static String getProvider(Location location) {
        if (location == null || location.getProvider() == null) {
            return "";
        }
        return location.getProvider();
    }
}
