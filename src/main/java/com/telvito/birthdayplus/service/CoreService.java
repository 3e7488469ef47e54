package com.telvito.birthdayplus.service;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.telvito.birthdayplus.utils.BirthdayAlarms;

/**
 * Background service behind the local birthday reminders. MainActionActivity starts it once the
 * reminder notification channel is enabled, a push message starts it again, and logout stops it.
 * Each start (re)schedules the daily reminder alarm and the periodic PAJobService that fetches the
 * reminder events.
 */
public class CoreService extends Service {

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, CoreService.class));
        } catch (Exception e) {
            // Background start limits can refuse the start; the next start tries again.
            e.printStackTrace();
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, CoreService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BirthdayAlarms.setBirthdaysAlarm(getApplicationContext());
        ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(new JobInfo.Builder(1,
                new ComponentName(this, PAJobService.class)).setPeriodic(15 * 60 * 1000L)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPersisted(true).build());
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
