/*
 * Reads every person from PersonManager's sorted list on a new background thread and hands that
 * list to the callback on the main thread through mainHandler.
 */
package app.buddies;

import android.os.Handler;
import android.os.Looper;

import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

public class PersonsLoader extends BaseHelper {
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadAllPersons(final BuddiesHelper.PersonListCallback callback) {
        // onPre runs synchronously on the caller's thread, before the worker thread starts.
        if (callback != null) {
            callback.onPre();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Person> personList = PersonManager.getInstance().getSortedPersons();
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(personList);
                        }
                    });
                }
            }
        }).start();
    }
}
