package com.telvito.birthdayplus.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.telvito.birthdayplus.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Runs when the user taps the notification of a reminder a web page set (NotificationHelper
 * .showWebActionNotification): the page's event is counted and the page's link ("url") is
 * opened.
 */
public class WebActionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String event = intent.getStringExtra("event");
            String url = intent.getStringExtra("url");
            if (StringUtils.isNotEmpty(event)) {
                MobclickAgent.onEvent(getApplicationContext(), "webalarm", event);
            }
            if (StringUtils.isNotEmpty(url)) {
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(view);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
