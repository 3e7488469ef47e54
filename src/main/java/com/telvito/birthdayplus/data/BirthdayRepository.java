package com.telvito.birthdayplus.data;

import android.os.Handler;
import android.os.Looper;

import com.telvito.birthdayplus.dao.BirthdayDao;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

/**
 * Loads the birthday book off the main thread and hands it back on the main thread.
 */
public class BirthdayRepository {

    public interface CareDataListener {
        void onStart();

        void onLoaded(ArrayList<Birthday> friends);
    }

    private static BirthdayRepository instance;

    public static synchronized BirthdayRepository getInstance() {
        if (instance == null) {
            instance = new BirthdayRepository();
        }
        return instance;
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
