package com.telvito.birthdayplus.service;

import android.app.Activity;

import com.telvito.birthdayplus.MyApplication;

import app.buddies.PersonSyncHelper;

/**
 * Keeps the birthday book in step with the cloud copy while the home tab is used: each time the
 * tab is shown, people added on this device and not yet uploaded are sent to the server and the
 * local list is then reloaded from it (PersonSyncHelper). Only a bound account has a cloud copy.
 */
public class BirthdaySyncHelper {

    public static void syncPersons(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!MyApplication.getInstance().isAccountBound()) {
            return;
        }
        PersonSyncHelper.uploadPendingPersons(null);
    }
}
