package util;

import android.os.Build;

/**
 * Whether view property animations (View.animate, alpha) may be used: they need API 14.
 */
public class AnimationPolicy {
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
