package com.telvito.birthdayplus.sync;

import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.BirthdayDao;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import app.buddies.BuddiesHelper;

/**
 * Adds a collected person (such as a famous person) to the birthday book: it is stored locally
 * through BirthdayDao first, then uploaded through BuddiesHelper. The callback follows the upload
 * and gets the ids the server gave.
 */
public class FavoriteSync {
    private static FavoriteSync instance;

    public interface SyncCallback {
        void onStart();

        void onSuccess(ArrayList<String> snsIds);

        void onError(ApiException ex);
    }

    public static synchronized FavoriteSync getInstance() {
        if (instance == null) {
            instance = new FavoriteSync();
        }
        return instance;
    }

    public void addFavorite(Person person, final SyncCallback callback) {
        ArrayList<Person> list = new ArrayList<>();
        list.add(person);
        BirthdayDao.getInstance().insertAll(list);
        BuddiesHelper.getInstance().uploadPerson(person, new BuddiesHelper.StringListCallback() {
            @Override
            public void onPre() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(ArrayList<String> ids) {
                if (callback != null) {
                    callback.onSuccess(ids);
                }
            }

            @Override
            public void onError(BirthdayPlusException e) {
                if (callback != null) {
                    callback.onError(new ApiException(e));
                }
            }
        });
    }
}
