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

    /** After a login or a new token: the login broadcast makes the screens reload the user and VIP state. */
    public static void refreshVip(Activity activity) {
        ActivityUtils.sendLogin(activity);
    }

    /** After a logout: the same broadcast, so the screens drop the old user's VIP state. */
    public static void resetVip(Activity activity) {
        ActivityUtils.sendLogin(activity);
    }

    /** After the server environment was switched. */
    public static void refresh(Activity activity) {
        ActivityUtils.sendLogin(activity);
    }
}
