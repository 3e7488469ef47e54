/*
 * Sticky service that, while running, listens for the system's once-a-minute time tick. It opens
 * the main activity once more than an hour has passed since the stored guide-auth time. Opening
 * the activity also stops the service, and onDestroy unregisters the receiver that onCreate
 * registered.
 */
package com.telvito.birthdayplus.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.utils.AppUtils2;

public class HourLaterService extends Service {
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //后台1小时后 打开app
            long start = AppUtils2.getShowGuideAuthTime();
            long now = System.currentTimeMillis() / 1000;
            // Both times are in seconds, and because the difference is absolute, a stored time
            // over 3600 seconds later than now also triggers. For example, start 1000 and now 4700
            // give 3700, so the app opens.
            if (Math.abs(now - start) > 3600) {
                openMainActivity();
            }
        }
    };

    private void openMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainFrameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        //时间变化时接受广播
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timeTickReceiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY; // 随着服务的停止，而重启，这样避免了一直开着
    }
}
