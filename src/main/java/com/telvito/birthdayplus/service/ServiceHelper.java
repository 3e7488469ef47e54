package com.telvito.birthdayplus.service;

import android.content.Context;

/**
 * Restarts the background service after the VIP state changed, so the reminder alarms it
 * schedules are set up again for the new state.
 */
public class ServiceHelper {

    public static void refresh(Context context) {
        CoreService.start(context);
    }
}
