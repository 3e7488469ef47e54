/*
 * Sends app-wide broadcasts, each identified only by a fixed action string, so that any receivers
 * registered for those actions can react. Every method builds an Intent for its action and sends
 * it through the Activity or Context it is given. Only the share-result broadcast carries extras.
 * Null input is handled differently per method: some methods return without sending, the settings
 * sender falls back to the application context, and the rest call the activity directly.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telvito.birthdayplus.MyApplication;

public class ActivityUtils {

    /**
     * 设置闹钟后, 发送广播
     */
    public static void sendAlarmChanged(Activity activity) {
        Intent intent = new Intent("com.telvito.alarmchanged");
        activity.sendBroadcast(intent);
    }

    public static void sendLogin(Activity activity) {
        Intent intent = new Intent("com.telvito.login");
        activity.sendBroadcast(intent);

    }

    public static void sendKillLog(Activity activity) {
        // A null or finishing activity means nothing is sent, and the caller gets no sign that it
        // was skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent("com.telvito.kill_log");
        activity.sendBroadcast(intent);
    }

    /** A teacher was followed: the accompany (voice chat) lists reload their follow marks. */
    public static void afterFollow(Activity activity) {
        Intent intent = new Intent("com.telvito.updateaccompany");
        activity.sendBroadcast(intent);
    }

    public static void sendPersonCare(Activity activity) {
        Intent intent = new Intent("com.telvito.person.care");
        activity.sendBroadcast(intent);
    }

    public static void sendPersonDelete(Activity activity) {
        Intent intent = new Intent("com.telvito.person.delete");
        activity.sendBroadcast(intent);
    }

    public static void sendPermissionYes(Activity activity) {
        Intent intent = new Intent("com.telvito.person.permission.YES");
        activity.sendBroadcast(intent);
    }

    public static void sendShareResult(Activity activity, boolean result, int platform) {
        Intent intent = new Intent("com.telvito.shareresult");
        // Receivers must read these extras under the exact keys result and platform; the platform
        // int is passed through unchanged.
        intent.putExtra("result", result);
        intent.putExtra("platform", platform);
        activity.sendBroadcast(intent);
    }

    public static void sendKillGuide(Activity activity) {
        // A null activity silently drops this broadcast.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent("com.telvito.kill_guide");
        activity.sendBroadcast(intent);
    }

    public static void sendSettings(Context context) {
        if (context == null) {
            // Unlike the Activity-based senders, a null context does not stop the broadcast: it
            // goes out through the application context instead.
            context = MyApplication.getInstance().getApplicationContext();
        }
        Intent intent = new Intent("com.telvito.settings");
        context.sendBroadcast(intent);
    }

    public static void sendUpdateUminfo(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent("com.telvito.updateforuminfo");
        activity.sendBroadcast(intent);

    }
}
