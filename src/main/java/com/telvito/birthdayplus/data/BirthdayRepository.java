package com.telvito.birthdayplus.data;

import android.os.Handler;
import android.os.Looper;

import com.telvito.birthdayplus.api.ApiClient;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.BirthdayDao;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import callback.ApiCallback;

/**
 * Loads the birthday book off the main thread and hands it back on the main thread.
 */
public class BirthdayRepository {

    public interface CareDataListener {
        void onStart();

        void onLoaded(ArrayList<Birthday> friends);
    }

    public interface SaveListener {
        void onSaveStart();

        void onSaved(ArrayList<String> slogans);

        void onSaveFailed(ApiException e);
    }

    private static BirthdayRepository instance;

    public static synchronized BirthdayRepository getInstance() {
        if (instance == null) {
            instance = new BirthdayRepository();
        }
        return instance;
    }

    /** Uploads one birthday; the answer's slogans go to the listener. */
    public void uploadBirthday(Birthday birthday, final SaveListener listener) {
        ApiClient.uploadBirthday(birthday, new ApiCallback<ArrayList<String>>() {
            @Override
            public void onPreExecute() {
                listener.onSaveStart();
            }

            @Override
            public void onComplete(int statusCode, ArrayList<String> slogans) {
                listener.onSaved(slogans);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                listener.onSaveFailed(new ApiException(e));
            }
        });
    }

    /** Every person of the book, as Birthday entries; onStart comes first, on the caller's thread. */
    public void loadBirthdays(final CareDataListener listener) {
        listener.onStart();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Birthday> friends = new ArrayList<Birthday>();
                BirthdayDao dao = BirthdayDao.getInstance();
                ArrayList<Person> persons = dao.getAll();
                if (persons != null) {
                    for (Person person : persons) {
                        Birthday birthday = dao.getBirthday(person.getLocalId());
                        if (birthday != null) {
                            friends.add(birthday);
                        }
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(friends);
                    }
                });
            }
        }).start();
    }
}
