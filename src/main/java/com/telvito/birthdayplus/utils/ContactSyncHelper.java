package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import callback.ApiCallback;

/**
 * Sends the phone's contacts (name and number, read through ContactsHelper) to the server, for the
 * cloud birthday service. Started when the contacts permission becomes granted and when the user
 * opens the cloud import. Reading runs off the main thread; the upload is queued on the main
 * thread and its result goes to the callback, if any.
 */
public class ContactSyncHelper {

    private Context context;

    public ContactSyncHelper() {
    }

    public ContactSyncHelper(Context context) {
        this.context = context;
    }

    public void start() {
        start(context, null);
    }

    public void start(Context context, final ApiCallback<BaseResp> callback) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            final ArrayList<Person> contacts = new ContactsHelper().loadContacts(appContext.getContentResolver());
            if (contacts.isEmpty()) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> BirthdayApi.uploadContacts(contacts, callback));
        }).start();
    }
}
