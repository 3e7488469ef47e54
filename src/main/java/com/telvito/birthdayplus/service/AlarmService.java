/*
 * Checks stored reminder events when started with a typeID extra of 257. The stored response is
 * parsed and a long-running notification is refreshed with the event list. Each event whose time
 * has passed today and that was not shown before gets its own notification, and the last such
 * event may also open a dialog activity. The ids shown in this run are then saved.
 */
package com.telvito.birthdayplus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.telvito.birthdayplus.AlarmDialogActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.RemindParser;
import com.telvito.birthdayplus.entity.RemindEvent;
import com.telvito.birthdayplus.entity.RemindResp;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.NotificationHelper;
import com.telvito.birthdayplus.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;

public class AlarmService extends Service {
    private void showAlarmDialog(final RemindEvent event) {
        // The dialog opens only for a non-null event, and only when the application reports
        // notifications as not enabled.
        if (event != null && !MyApplication.getInstance().isNotificationEnabled()) {
            Intent intent = new Intent(this, AlarmDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("event", event);
            startActivity(intent);
        }
    }

    public void checkRemindEvents() {
        String response = AppUtils2.getAlarmEvents();
Log.i("===s======","====z====008" +response);
        // With nothing stored, the long-running notification is refreshed with null and no events
        // are processed.
        if (StringUtils.isBlank(response)) {
            NotificationHelper.showLongNotification(getApplicationContext(), null);
            return;
        }
        try {
            RemindResp resp = new RemindParser().parse(response);
            if (resp == null) {
                return;
            }
            ArrayList<RemindEvent> events = resp.getEvents();
            NotificationHelper.showLongNotification(getApplicationContext(), events);
            if (events == null) {
                return;
            }
            ArrayList<String> already = AppUtils2.getAlreadyEvents();
            ArrayList<String> showed = new ArrayList<String>();
            long now = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = sdf.format(now);
            RemindEvent showEvent = null;
            Log.i("===s======","====z====0082");

            for (RemindEvent event : events) {
                // An event qualifies only if its id is not already shown, its timestamp (in
                // seconds, scaled to milliseconds) is not in the future, and it falls on today's
                // local date. For example, an event stamped 3600 seconds before now but on the
                // previous calendar day fails the date check and is skipped.
                if (already.contains(event.getId())) {
                    continue;
                }
                if (now < event.getTimestamp() * 1000L) {
                    continue;
                }
                if (!dateStr.equals(sdf.format(event.getTimestamp() * 1000L))) {
                    continue;
                }
                showed.add(event.getId());
                //显示通知栏
                Log.i("===s======","====z====0083");
                NotificationHelper.showEventNotification(event, getApplicationContext());

                // When several events qualify, showEvent ends as the last one in list order, so
                // only that event can reach the dialog.
                showEvent = event;
            }
            showAlarmDialog(showEvent);
            // The list passed here holds only the ids shown in this run; ids from already are not
            // added to it.
            AppUtils2.saveAlreadyEvents(showed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("typeID", -1) == 257) {
            Log.i("===s======","====z====008" );

            checkRemindEvents();
        }
        return START_NOT_STICKY; // 不随着服务的停止，而重启，这样避免了一直开着
    }
}
