/*
 * Android service that creates one AccountAuthenticator in onCreate and returns its binder to
 * every client that binds, which lets the system account framework reach it; onStart only calls
 * the superclass.
 */
package com.telvito.birthdayplus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BirthAuthenticatorService extends Service {
    private AccountAuthenticator mAccountAuthenticator;
    private String accountType = "AccountSync";

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return this.mAccountAuthenticator.getIBinder();
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        this.mAccountAuthenticator = new AccountAuthenticator(this);
    }

    @Override // android.app.Service
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
}
