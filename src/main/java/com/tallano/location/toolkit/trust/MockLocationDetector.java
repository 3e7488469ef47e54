package com.tallano.location.toolkit.trust;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

/**
 * Tells whether a fix comes from a mock location provider.
 */
public class MockLocationDetector {

    /**
     * True when the fix is marked as mocked, or (before API 18, where fixes carry no mark) when
     * the "allow mock locations" developer setting is on.
     */
    public static boolean getIsMocking(Location location, Context context) {
        if (location == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 18) {
            return location.isFromMockProvider();
        }
        try {
            return context != null && !"0".equals(Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
        } catch (Exception e) {
            return false;
        }
    }
}
