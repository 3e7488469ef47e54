/*
 * Runs one contact sync per service instance: onCreate registers a listener with the
 * ContactSyncManager singleton, which collects people from each tick. When the sync finishes
 * successfully, a background thread replaces all stored birthdays and broadcasts that the sync is
 * over. The service stops itself on finish or error. onStartCommand only logs, so repeated starts
 * while running add no second listener, and START_NOT_STICKY keeps the system from recreating the
 * service after it is killed.
 */
package com.telvito.birthdayplus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.util.Log;

import com.telvito.birthdayplus.sync.ContactSyncManager;
import com.telvito.birthdayplus.api.ApiError;
import com.telvito.birthdayplus.dao.BirthdayDao;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;
import java.util.List;

public class SyncService extends Service {
    String TAG = "SyncService";
    /**
     * Set in onDestroy and read inside the listener callbacks; volatile makes the write visible to
     * whatever thread runs them, so late callbacks are ignored.
     */
    private volatile boolean destroyed;

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate: ");
        super.onCreate();

        // Shared by onTick, which appends to it, and the writer thread, which reads it.
        final ArrayList<Person> people = new ArrayList<>();
        ContactSyncManager.getInstance().addListener(new ContactSyncManager.SyncListener2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTick(ArrayList<Person> n) {
                if (destroyed) {
                    return;
                }
                if (n != null) {
                    people.addAll(n);
                    Log.e(TAG, "onTick: " + people.size());
                } else {
                    Log.e(TAG, "onTick: ");
                }
            }

            @Override
            public void onFinish(final boolean finish) {
                if (destroyed) {
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "run: " + people.size() + finish);
                        // When finish is false nothing is written and no broadcast is sent.
                        if (finish) {
                            // The stored data is cleared even when no people were collected, so an
                            // empty successful sync leaves the table empty.
                            BirthdayDao.getInstance().clear();
                            if (people.size() != 0) {
                                BirthdayDao.getInstance().insertAll((List) people);
                            }

                            sendBroadcast(new Intent("com.talnedor.birthsyncover"));
                        }

                    }
                }).start();
                // stopSelf runs immediately, without waiting for the writer thread, which keeps
                // running with its own reference to people.
                SyncService.this.stopSelf();
            }

            @Override
            public void onError(ApiError e) {
                if (destroyed) {
                    return;
                }
                SyncService.this.stopSelf();
            }
        });


    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand: ");
        return START_NOT_STICKY;
    }
}
