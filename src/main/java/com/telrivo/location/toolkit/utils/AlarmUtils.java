package com.telrivo.location.toolkit.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * One-shot alarms that broadcast an action (GEService's timer ticks when it runs on alarms).
 */
public class AlarmUtils {

    private static PendingIntent pendingIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Broadcasts action once, delayMs from now; a pending alarm for the same action is replaced.
     */
    public static void schedule(AlarmManager alarmManager, Context context, String action, long delayMs) {
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delayMs, pendingIntent(context, action));
    }

    public static void cancel(AlarmManager alarmManager, Context context, String action) {
        alarmManager.cancel(pendingIntent(context, action));
    }
}
