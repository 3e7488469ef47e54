package com.telvito.birthdayplus.utils;

import android.app.Activity;

/**
 * The app-wide broadcasts of ActivityUtils under the name the login, forum and share screens use.
 */
public class VipRefreshHelper {

    /** Closes the login screens. */
    public static void sendKillLog(Activity activity) {
        ActivityUtils.sendKillLog(activity);
    }

    /** Closes the first-run guide. */
    public static void sendKillGuide(Activity activity) {
        ActivityUtils.sendKillGuide(activity);
    }

    public static void sendPersonDelete(Activity activity) {
        ActivityUtils.sendPersonDelete(activity);
    }

    public static void sendShareResult(Activity activity, boolean result, int platform) {
        ActivityUtils.sendShareResult(activity, result, platform);
    }

    public static void sendUpdateUminfo(Activity activity) {
        ActivityUtils.sendUpdateUminfo(activity);
    }
}
