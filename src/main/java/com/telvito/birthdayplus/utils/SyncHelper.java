package com.telvito.birthdayplus.utils;

import android.content.Context;

import com.telvito.birthdayplus.BaseApiResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import app.buddies.BuddiesHelper;
import app.buddies.PersonSyncHelper;
import callback.ApiCallback;

/**
 * Syncs the local birthday book with the cloud copy of the account (PersonSyncHelper): the local
 * book is uploaded, then the local book is replaced by the cloud copy. With reset
 * the local book is emptied first, so only the cloud copy is kept. The callback gets a response
 * with code 0 on success.
 */
public class SyncHelper {

    private final Context context;

    public SyncHelper(Context context) {
        this.context = context;
    }

    public void sync(ApiCallback<BaseApiResp> callback) {
        syncWithReset(false, callback);
    }

    public void syncWithReset(boolean reset, final ApiCallback<BaseApiResp> callback) {
        PersonSyncHelper.PersonSyncListener listener = new PersonSyncHelper.PersonSyncListener() {
            @Override
            public void onPre() {
                callback.onPreExecute();
            }

            @Override
            public void onSuccess() {
                BaseApiResp resp = new BaseApiResp();
                resp.setCode(0);
                resp.setMsg("");
                callback.onComplete(200, resp);
            }

            @Override
            public void onError(BirthdayPlusException exception) {
                callback.onException(exception);
            }
        };
        ArrayList<Person> local = PersonManager.getInstance().getAllPersons();
        if (reset || local.isEmpty()) { // nothing local to keep: the cloud copy is loaded
            listener.onPre();
            PersonManager.getInstance().clearAll();
            PersonSyncHelper.loadPersons(listener);
        } else {
            // The whole local book is uploaded first, so the cloud copy loaded next holds it too.
            BuddiesHelper.getInstance().uploadPersons(local, new BuddiesHelper.StringListCallback() {
                @Override
                public void onPre() {
                    listener.onPre();
                }

                @Override
                public void onSuccess(ArrayList<String> uuids) {
                    PersonSyncHelper.loadPersons(listener);
                }

                @Override
                public void onError(BirthdayPlusException exception) {
                    listener.onError(exception);
                }
            });
        }
    }
}
