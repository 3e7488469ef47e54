/*
 * Builds and posts the app's Android notifications: reminder and event alerts, an ongoing note for
 * the next birthday reminder, and web-share alerts. It also builds service, status, voice and
 * incoming-call notifications, which it returns for the caller to post. Nearly every builder
 * targets the channel id 生日管家, which createChannel or ensureChannel registers on Android 8.0 and
 * later. The posting methods read ringtone and always-on settings from AppUtils2. The ids passed
 * to notify decide which notifications replace each other: fixed ids for generic alerts and the
 * ongoing note, hash codes for event and share alerts. refreshLongNotification feeds stored alarm
 * events through RemindParser into showLongNotification.
 */
package com.telvito.birthdayplus.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.VoiceActivity;
import com.telvito.birthdayplus.api.RemindParser;
import com.telvito.birthdayplus.entity.RemindEvent;
import com.telvito.birthdayplus.entity.RemindResp;
import com.telvito.birthdayplus.service.WebActionService;
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils;

import java.util.ArrayList;
import java.util.Collections;

import app.forum.ShareRecord;

public class NotificationHelper {
    /**
     * These are ids for notify and cancel. Posting again with an id that is already showing
     * replaces that notification instead of adding a new one.
     */
    public static int SERVICE_NOTIFY_ID = 3;
    public static int REMINDER_NOTIFY_ID = 7;
    public static int EXTRA_NOTIFY_ID = 9;
    /**
     * This is the id of the ongoing next-birthday notification; showLongNotification posts under
     * it and cancelLongNotification removes it.
     */
    static int LONG_NOTIFY_ID = 10100001;

    /**
     * create notify channel
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id and its visible name are both 生日管家. Android keeps the lights, badge and
        // do-not-disturb behaviour of a channel that already exists, so the first call on a device
        // that registers this id fixes those settings.
        NotificationChannel channel = new NotificationChannel(
                "生日管家", "生日管家",
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("生日同步、提醒");
        channel.enableLights(true);
        channel.setLightColor(ContextCompat.getColor(context, R.color.color_green_00ee79));
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.setBypassDnd(true);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * This registers the same channel as createChannel, minus the description. The posting methods
     * call it just before notify on Android 8.0 and later.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public static void ensureChannel(Context context, NotificationManager notificationManager) {
        // The early return keeps the method from touching NotificationChannel below Android 8.0,
        // where that class does not exist.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationChannel channel = new NotificationChannel(
                "生日管家", "生日管家",
                NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        // A null context falls back to MyApplication's application context, but only for the
        // colour lookup; notificationManager must not be null.
        channel.setLightColor(ContextCompat.getColor(context == null ? MyApplication.getInstance().getApplicationContext() : context, R.color.color_green_00ee79));
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.setBypassDnd(true);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Returns, without posting, a minimum-priority notification on 生日管家 saying the assist service
     * is running. The IMPORTANCE_MIN channel made here only takes effect if no channel with that
     * id exists yet.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification buildServiceNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, "生日管家");
        NotificationChannel channel = new NotificationChannel(
                "生日管家", "生日管家",
                NotificationManager.IMPORTANCE_MIN);
        mNotificationManager.createNotificationChannel(channel);
        return builder
                .setSmallIcon(AppConfig.isOppoOrVivoLegacy() ? R.drawable.ic_launch_logo : R.mipmap.ic_launcher)
                .setContentText("此服务用于辅助连麦，请勿关闭")
                .setContentTitle("达人辅助服务运行中").setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MIN).build();
    }

    /**
     * Returns an untitled service-category notification whose text is the given string, or empty
     * when text is null.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification buildStatusNotification(Context context, String text) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, "生日管家");
        NotificationChannel channel = new NotificationChannel(
                "生日管家", "生日管家",
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setBypassDnd(true);
        mNotificationManager.createNotificationChannel(channel);

        String body = text == null ? "" : text;
        return builder
                .setSmallIcon(AppConfig.isOppoOrVivoLegacy() ? R.drawable.ic_launch_logo : R.mipmap.ic_launcher)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_SERVICE).build();
    }


    /**
     * Returns a notification for the voice connection service that stays after a tap, because
     * auto-cancel is off, and opens VoiceActivity in a new task.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification buildVoiceServiceNotification(Context context, String text) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, "生日管家");
        NotificationChannel channel = new NotificationChannel(
                "生日管家连麦服务", "连麦",
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.setLightColor(ContextCompat.getColor(context, R.color.color_green_00ee79));
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.setBypassDnd(true);
        mNotificationManager.createNotificationChannel(channel);
        String body = text == null ? "" : text;
        Intent intent = new Intent(context, VoiceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and an unchanged intent, repeated calls reuse one PendingIntent.
        // FLAG_IMMUTABLE keeps the receiver from altering the wrapped intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        return builder
                .setSmallIcon(AppConfig.isOppoOrVivoLegacy() ? R.drawable.ic_launch_logo : R.mipmap.ic_launcher)
                .setContentText(body).setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_SERVICE).build();
    }

    /**
     * Cancelling an id that is not showing does nothing.
     */
    public static void cancelLongNotification(Context context) {
        ((NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE)).cancel(LONG_NOTIFY_ID);
    }

    public static void cancelReminderNotification(Context context) {
        ((NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE)).cancel(REMINDER_NOTIFY_ID);
    }

    /**
     * Returns an incoming-call notification at maximum priority. A non-null fullScreenIntent lets
     * the system launch that screen directly, with true marking it as high priority.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification buildCallNotification(Context context, String text,
                                                     PendingIntent fullScreenIntent) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ensureChannel(context, mNotificationManager);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "生日管家");
        String body = text == null ? "" : text;
        if (fullScreenIntent != null) {
            builder.setFullScreenIntent(fullScreenIntent, true);
        }
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.call);
        // The vibration pattern starts with a wait and then alternates on and off. Eight 1000 ms
        // entries give a 1 s delay, then four 1 s buzzes with 1 s pauses. On Android 8.0 and later
        // the channel's own sound and vibration settings take precedence over these builder
        // values.
        return builder
                .setSmallIcon(AppConfig.isOppoOrVivoLegacy() ? R.drawable.ic_launch_logo : R.mipmap.ic_launcher)
                .setContentTitle("用户来电")
                .setContentText("" + body)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000})
                .setSound(uri).build();
    }


    /**
     * 判断Channel是否开启
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean isChannelEnabled(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
        //获取对应的渠道
        NotificationChannel channel = notificationManager.getNotificationChannel("生日管家");
        // If the "生日管家" channel has not been created yet, the app-wide notification setting
        // is returned instead.
        if (channel == null) {
            return notificationManager.areNotificationsEnabled();
        }
        //返回渠道是否未被关闭
        String importance = channel.getImportance() + "";
        // Any importance above IMPORTANCE_NONE counts as enabled. Once the channel exists, the
        // app-wide switch is no longer consulted.
        return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * 显示事件或者通知
     */
    public static void showNotification(Context context, String title, String message, String uri) {
        // Everything runs inside one try with an empty catch. Any failure, such as a null settings
        // object, ends the call silently with no notification.
        try {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // 检测设置的铃声
            RingtoneUtils.RingtoneItem settings = AppUtils2.getSoundSetting(context);
            Uri sound;
            if (!settings.getSoundUri().equals("")
                    && (RingtoneUtils.isSystemRingtone(settings)
                    || RingtoneUtils.isFileRingtone(settings)
                    || settings.isCustomSound())) {
                sound = Uri.parse(settings.getSoundUri());
            } else {
                sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            // 设置点击事件
            Intent intent = new Intent();
            // A non-empty uri becomes the intent data, so the system resolves whatever can handle
            // it. Otherwise the tap opens MainFrameActivity with position 1; the event and ongoing
            // notifications use 0.
            if (StringUtils.isNotEmpty(uri)) {
                intent.setData(Uri.parse(uri));
            } else {
                intent.setClass(context, MainFrameActivity.class);
                intent.putExtra("position", 1);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity starts outside any existing
            // task. Request code 0 is shared, but intents with different data still get separate
            // PendingIntents.
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    0, intent, PendingIntent.FLAG_IMMUTABLE);
            long[] longs = new long[]{1000, 1000};

            // 创建notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context, "生日管家");

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                ensureChannel(context, notificationManager);
            }
            builder.setColorized(true);
            builder.setColor(ContextCompat.getColor(context, R.color.color_green_00EE79));

            Notification notification = builder
                    .setSmallIcon(AppConfig.isOppoOrVivoLegacy() ? R.drawable.ic_launch_logo : R.mipmap.ic_launcher)
                    .setContentTitle(title).setContentText(message)
                    .setAutoCancel(true).setContentIntent(contentIntent).build();
            // The vibrate field is set on the built notification: a 1 s delay, then a single 1 s
            // buzz.
            notification.vibrate = longs;

            // Because this id is fixed, each call replaces the previous alert posted here instead
            // of stacking a new one.
            notificationManager.notify(23842634, notification);
        } catch (Exception e) {
        }
    }

    /**
     * 显示事件或者通知
     */
    public static void showEventNotification(RemindEvent e, Context context) {
        // Follows the same flow as showNotification, but the event supplies the title, text, uri
        // and id, and its vibrate and sound flags control those effects. Errors are swallowed the
        // same way, so an event whose getId() is null shows nothing.
        try {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // 检测设置的铃声
            RingtoneUtils.RingtoneItem settings = AppUtils2.getSoundSetting(context);
            Uri sound;
            // The saved sound URI is used only when it is non-empty and RingtoneUtils recognises
            // it as a system, file or custom ringtone. Anything else falls back to the system
            // default notification sound.
            if (!settings.getSoundUri().equals("")
                    && (RingtoneUtils.isSystemRingtone(settings)
                    || RingtoneUtils.isFileRingtone(settings)
                    || settings.isCustomSound())) {
                sound = Uri.parse(settings.getSoundUri());
            } else {
                sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            // 设置点击事件
            Intent intent = new Intent();
            // A non-empty event uri both becomes the tap target and is passed to trackCalendarEvent
            // straight away, before the notification is shown.
            if (StringUtils.isNotEmpty(e.getUri())) {
                intent.setData(Uri.parse(e.getUri()));
                GlobalHttpUtils.INSTANCE.trackCalendarEvent(e.getUri());

            } else {
                intent.setClass(context,
                        MainFrameActivity.class);
                intent.putExtra("position", 0);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both the request code and the notification id come from the hash code of the event
            // id. Each event therefore keeps its own tap target, and repeated alerts for the same
            // event replace each other.
            PendingIntent contentIntent = PendingIntent.getActivity(context, e
                            .getId().hashCode(), intent,
                    PendingIntent.FLAG_IMMUTABLE
            );
            long[] longs = new long[]{1000, 1000, 1000, 1000, 1000, 1000,
                    1000, 1000};
            // 创建notification
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context, "生日管家");

            builder.setColorized(true);
            builder.setColor(ContextCompat.getColor(context, R.color.color_green_00EE79));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                ensureChannel(context, notificationManager);
            }
            Notification notification = builder
                    .setSmallIcon(AppConfig.isOppoOrVivoLegacy() ? R.drawable.ic_launch_logo : R.mipmap.ic_launcher)
                    .setContentTitle(e.getTitle()).setContentText(e.getContent())
                    .setAutoCancel(true).setContentIntent(contentIntent).build();
            if (e.isVibrate()) {
                notification.vibrate = longs;
            }
            if (e.isSound()) {
                boolean authority = sound.getAuthority() != null;
                if (authority && !RingtoneUtils.isDefaultRingtone(settings)) {
                    notification.sound = sound;
                } else {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
            } else {
                notification.sound = null;
            }
            notificationManager.notify(e.getId().hashCode(), notification);
        } catch (Exception e2) {
        }
    }

    public static void refreshLongNotification(Context context) {
        try {
            // Reads the stored alarm-event JSON. A null parse result or any exception leaves the
            // current ongoing notification as it is.
            String json = AppUtils2.getAlarmEvents();
            RemindParser parser = new RemindParser();
            RemindResp result = parser.parse(json);
            if (result == null) {
                return;
            }
            showLongNotification(context, result.getEvents());
        } catch (Exception e) {
            return;
        }
    }

    public static void showOngoingNotification(Context context, String title, String message,
                                               String uri, int id) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent();
        // The uri always travels as the uri extra. When it is non-empty, it also becomes the
        // intent data and is reported to trackCalendarEvent on every call.
        notificationIntent.putExtra("uri", uri);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (StringUtils.isNotEmpty(uri)) {
            notificationIntent.setData(Uri.parse(uri));
            GlobalHttpUtils.INSTANCE.trackCalendarEvent(uri);
        } else {
            notificationIntent.setClass(context,
                    MainFrameActivity.class);
            notificationIntent.putExtra("position", 0);
        }

        // The caller's id serves as both the request code and the notification id. This method has
        // no try, so exceptions reach the caller.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                "生日管家");
        builder.setColorized(true);
        builder.setColor(ContextCompat.getColor(context, R.color.color_green_00EE79));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannel(context, notificationManager);
        }
        // setOngoing stops the user from swiping the notification away, so it stays until it is
        // cancelled by id.
        Notification n = builder
                .setSmallIcon(AppConfig.isOppoOrVivoLegacy() ? R.drawable.ic_launch_logo : R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        notificationManager.notify(id, n);
    }


    public static void showLongNotification(Context context, ArrayList<RemindEvent> data) {
        // When the always-on setting is off, or the list is null or empty, the LONG_NOTIFY_ID
        // notification is cancelled and nothing is shown.
        boolean enable = AppUtils2.isNotificationAlways(context);
        StringBuilder sb = new StringBuilder();
        sb.append("showLongNotification: ").append(enable);
        if (data == null || data.size() == 0 || !enable) {
            cancelLongNotification(context);
        } else {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("showLongNotification: size():").append(data.size());
            ArrayList<RemindEvent> nd = new ArrayList<>();
            // Only events of type birth with reminders enabled are kept. For example, if two of
            // three events are enabled birthdays, two remain, and if none remain the notification
            // is cancelled.
            for (RemindEvent event : data) {
                if ("birth".equals(event.getType()) && event.isRemindEnabled()) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("showLongNotification: --->").append(event.getInfo());
                    nd.add(event);
                }
            }
            StringBuilder sb3 = new StringBuilder();
            sb3.append("showLongNotification: data.size()").append(nd.size());
            if (nd.size() == 0) {
                cancelLongNotification(context);
                return;
            }
            // Sorting uses RemindEvent's own ordering. The first event after sorting is the one
            // shown, titled with its name.
            Collections.sort(nd);
            RemindEvent u = nd.get(0);
            showOngoingNotification(context, u.getName(), u.getContent(), u.getUri(), LONG_NOTIFY_ID);
        }
    }

    public static void showWebActionNotification(Context context, ShareRecord data) {
        // A null record is ignored. A non-null record needs a non-null share URL, because its hash
        // code is the request code and notification id and no try surrounds this code.
        if (data == null) return;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 设置点击事件
        Intent intent = new Intent();
        // A tap starts WebActionService rather than an activity. The record's description goes in
        // as event and its share image as url.
        intent.setClass(context, WebActionService.class);
        intent.putExtra("event", data.getDesc());
        intent.putExtra("url", data.getShareImage());
        PendingIntent contentIntent = PendingIntent.getService(
                context, data.getShareUrl().hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE);
        long[] longs = new long[]{1000, 1000, 1000, 1000, 1000, 1000, 1000,
                1000};
        // AppConfig supplies the base builder, with 生日管家提醒您 as the title and the record's title as
        // the text. The icon, vibration and default notification sound are added afterwards.
        NotificationCompat.Builder builder = AppConfig.buildNotification(
                context, "生日管家提醒您", data.getTitle(), true, contentIntent);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ensureChannel(context, notificationManager);
        }
        builder.setSmallIcon(AppConfig.isOppoOrVivoLegacy() ? R.drawable.ic_launch_logo : R.mipmap.ic_launcher);
        builder.setVibrate(longs);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(sound);
        Notification n = builder.build();
        notificationManager.notify(data.getShareUrl().hashCode(), n);
    }
}
