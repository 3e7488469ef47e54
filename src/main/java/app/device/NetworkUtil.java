package app.device;

import java.io.File;

/**
 * Device checks for the statistics profile.
 */
public class NetworkUtil {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su",
            "/su/bin/su"
    };

    /**
     * True when an su binary sits in one of the usual places.
     */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            try {
                if (new File(path).exists()) {
                    return true;
                }
            } catch (Exception e) {
                // unreadable path: not rooted as far as we can tell
            }
        }
        return false;
    }
}
