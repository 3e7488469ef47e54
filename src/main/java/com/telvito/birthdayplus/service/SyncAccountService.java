/*
 * Android service that shares one SyncAdapter across all instances through a static field.
 * onCreate builds it under a static lock only when none exists yet. onBind returns the adapter's
 * sync binder, so it relies on onCreate having run first.
 */
package com.telvito.birthdayplus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncAccountService extends Service {
    private static SyncAdapter sSyncAdapter = null;
    private static final Object lock = new Object();
    private String accountType = "AccountSync";

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        synchronized (lock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override // android.app.Service
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
}
