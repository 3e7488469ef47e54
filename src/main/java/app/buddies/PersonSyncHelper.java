/*
 * Keeps the local Person store in step with the server and reports results on the main thread.
 * loadPersons gathers the persons delivered by BuddiesHelper.loadBuddies and, when told the data
 * synced, replaces the local table with them on a background thread. uploadPendingPersons and
 * uploadAllPersons first select local persons with a blank uuid, upload them through
 * BuddiesHelper.uploadPersons, then continue into loadPersons to refresh the local copy. Error and
 * success callbacks are posted through mainHandler. onPre in uploadPendingPersons is the
 * exception: it runs on the caller's thread.
 */
package app.buddies;

import android.os.Handler;
import android.os.Looper;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

public class PersonSyncHelper {
    /**
     * Bound to the main looper, so listener calls land on the main thread whichever thread
     * produced the result.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadPersons(final PersonSyncListener listener) {
        // Captured by the callbacks below. It accumulates across onBuddiesLoaded calls and is read
        // when onSynced fires.
        final ArrayList<Person> buddies = new ArrayList<>();
        BuddiesHelper.getInstance().loadBuddies(new BuddiesHelper.BuddiesCallback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onBuddiesLoaded(ArrayList<Person> persons) {
                // addAll appends, so several delivered batches are merged before onSynced.
                buddies.addAll(persons);
            }

            @Override
            public void onError(final BirthdayPlusException exception) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(exception);
                        }
                    }
                });
            }

            // When synced is false the table rewrite is skipped, but onSuccess is still reported
            // and local data stays as it was.
            @Override
            public void onSynced(final boolean synced) {
                // Database work runs off the main thread; only the final callback is posted back
                // through mainHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (synced) {
                            // Clearing before inserting makes this a full replacement: local rows
                            // not present in buddies are gone afterwards.
                            PersonManager.getInstance().clearAll();
                            PersonManager.getInstance().insertAllPersons(buddies);
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Uploads only persons with syncFlag 1 and a blank uuid, then reloads. onPre is called
     * synchronously on the calling thread, whereas uploadAllPersons posts it.
     */
    public static void uploadPendingPersons(final PersonSyncListener listener) {
        if (listener != null) {
            listener.onPre();
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                ArrayList<Person> persons = PersonManager.getInstance().getSortedPersons();
                final ArrayList<Person> pendingPersons = new ArrayList<>();
                for (Person person : persons) {
                    // Both conditions must hold: a flagged person that already has a uuid is left
                    // out.
                    if (person.getSyncFlag() == 1 && StringUtils.isBlank(person.getUuid())) {
                        pendingPersons.add(person);
                    }
                }
                // With nothing to upload the method still runs loadPersons, so it doubles as a
                // plain refresh. loadPersons itself does not call onPre.
                if (pendingPersons.size() == 0) {
                    loadPersons(listener);
                } else {
                    BuddiesHelper.getInstance().uploadPersons(pendingPersons, new BuddiesHelper.StringListCallback() {
                        @Override
                        public void onPre() {

                        }

                        @Override
                        public void onSuccess(ArrayList<String> uuids) {
                            // After the upload, the listener's final onSuccess or onError comes
                            // from loadPersons.
                            loadPersons(listener);
                        }

                        @Override
                        public void onError(final BirthdayPlusException exception) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onError(exception);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Uploads every person with a blank uuid regardless of syncFlag. Unlike uploadPendingPersons,
     * an empty set reports onSuccess directly without reloading.
     */
    public static void uploadAllPersons(final PersonSyncListener listener) {
        if (listener != null) {
            // Because onPre is posted, it may run after the background thread below has already
            // started.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPre();
                }
            });
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Person> persons = PersonManager.getInstance().getSortedPersons();
                final ArrayList<Person> pendingPersons = new ArrayList<>();
                for (Person person : persons) {
                    if (StringUtils.isBlank(person.getUuid())) {
                        pendingPersons.add(person);
                    }
                }
                if (pendingPersons.size() == 0) {
                    if (listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess();
                            }
                        });
                    }
                } else {
                    BuddiesHelper.getInstance().uploadPersons(pendingPersons, new BuddiesHelper.StringListCallback() {
                        @Override
                        public void onPre() {

                        }

                        @Override
                        public void onSuccess(ArrayList<String> uuids) {
                            loadPersons(listener);
                        }

                        @Override
                        public void onError(final BirthdayPlusException exception) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onError(exception);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }).start();
    }

    public interface PersonSyncListener {
        void onPre();

        void onSuccess();

        void onError(BirthdayPlusException exception);
    }
}
