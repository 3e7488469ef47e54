package com.telvito.birthdayplus.service;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.telvito.birthdayplus.MyApplication;

import app.buddies.PersonSyncHelper;

/**
 * Run by the sync framework for the "AccountSync" account: people added or changed on this device
 * and not yet uploaded are sent to the server (PersonSyncHelper). Only a bound account has a
 * cloud copy.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
                              SyncResult syncResult) {
        if (!MyApplication.getInstance().isAccountBound()) {
            return;
        }
        PersonSyncHelper.uploadPendingPersons(null);
    }
}
