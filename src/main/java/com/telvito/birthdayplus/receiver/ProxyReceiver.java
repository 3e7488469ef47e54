/*
 * Forwards a custom PUSH broadcast to an activity or service of this app, named by the
 * "compontentName" extra. If the "fromNotify" extra is true, the target is started at once.
 * Otherwise a notification is posted whose tap launches the target through a PendingIntent. The
 * hash code of the "action" extra is both the PendingIntent request code and the notification id,
 * so a repeat of the same id replaces the earlier notification.
 */
package com.telvito.birthdayplus.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.NotificationHelper;

public class ProxyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals("com.telvito.birthdayplus.action.PUSH")) {
            String msgId = intent.getStringExtra("action");
            if (TextUtils.isEmpty(msgId)) {
                return;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String compontentName = intent.getStringExtra("compontentName");
            boolean fromNotify = intent.getBooleanExtra("fromNotify", false);
            if (TextUtils.isEmpty(compontentName)) {
                return;
            }
            Class cls = null;
            boolean useNotify = true;
            // Names containing "ctivity" resolve to a class directly under the app package name
            // and open as an activity. Names containing "ervice" resolve under the ".service"
            // subpackage and start as a service; for example, "AlarmService" in package p becomes
            // p.service.AlarmService. Any other name, or a class that cannot be found, leaves cls
            // null, and the broadcast is dropped.
            if (compontentName.contains("ctivity")) {
                useNotify = true;
                try {
                    cls = Class.forName(context.getPackageName() + "." + compontentName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (compontentName.contains("ervice")) {
                useNotify = false;
                try {
                    cls = Class.forName(context.getPackageName() + ".service." + compontentName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (cls == null) {
                return;
            }
            // The received intent itself is retargeted, so all of its extras reach the target.
            intent.setClass(context, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            if (fromNotify) {
                if (useNotify) {
                    context.startActivity(intent);
                } else {
                    context.startService(intent);
                }
                return;
            }
            // FLAG_UPDATE_CURRENT with the same request code refreshes the extras of an earlier
            // PendingIntent for the same message id.
            PendingIntent i = useNotify
                    ? PendingIntent.getActivity(context, msgId.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getService(context, msgId.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            String msg = intent.getStringExtra("msg");
            int alert = intent.getIntExtra("alert", 0);
            // 指定内容意图
            NotificationCompat.Builder builder = AppConfig.buildNotification(context, "生日管家提醒", msg, true, i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationHelper.ensureChannel(null, manager);
            }
            // An alert value of 1 adds the default sound and 2 adds the default lights; any other
            // value, including the default 0, adds neither.
            if (alert == 1) {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            } else if (alert == 2) {
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }
            manager.notify(msgId.hashCode(), builder.build());
        }
    }
}
