package com.telvito.birthdayplus.utils;

import android.content.Context;

/**
 * Keeps whether the reminder screen (AlarmActivity) has been shown, in the "alarm" preferences.
 */
public class AlarmHelper {
    private static final String PREFS = "alarm";

    public static void setAlarmDisplayed(Context context, boolean displayed) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("alarm_displayed", displayed)
                .apply();
    }
}
