package com.telvito.birthdayplus.sync;

import android.os.Handler;
import android.os.Looper;

import com.telvito.birthdayplus.api.ApiError;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;
import java.util.List;

import app.buddies.BuddiesHelper;

/**
 * Moves people between the address book, the local birthday book and the cloud copy:
 * importContacts stores chosen contacts and uploads them; a listener added with addListener
 * follows a download of the cloud copy, batch by batch, which starts when none is running.
 * Listeners are told on the main thread and dropped once the download ends.
 */
public class ContactSyncManager {

    /** The outcome of an import. */
    public interface SyncListener {
        void onStart();

        void onSuccess(ArrayList<String> ids);

        void onError(ApiError err);
    }

    /** The progress of a download: each batch, then whether it ran to the end. */
    public interface SyncListener2 {
        void onStart();

        void onTick(ArrayList<Person> persons);

        void onFinish(boolean finish);

        void onError(ApiError e);
    }

    private static ContactSyncManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SyncListener2> listeners = new ArrayList<SyncListener2>();
    private boolean downloading;

    private ContactSyncManager() {
    }

    public static synchronized ContactSyncManager getInstance() {
        if (instance == null) {
            instance = new ContactSyncManager();
        }
        return instance;
    }

    /** Stores the contacts in the birthday book and uploads them; the ids are the server's. */
    public void importContacts(final ArrayList<Person> contacts, final SyncListener listener) {
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PersonManager.getInstance().insertAllPersons(contacts);
                BuddiesHelper.getInstance().uploadPersons(contacts, new BuddiesHelper.StringListCallback() {
                    @Override
                    public void onPre() {
                    }

                    @Override
                    public void onSuccess(final ArrayList<String> ids) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                PersonManager.getInstance().notifyChanged();
                                listener.onSuccess(ids);
                            }
                        });
                    }

                    @Override
                    public void onError(final BirthdayPlusException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(new ApiError(e));
                            }
                        });
                    }
                });
            }
        }).start();
    }

    public void addListener(SyncListener2 listener) {
        boolean start;
        synchronized (this) {
            listeners.add(listener);
            start = !downloading;
            downloading = true;
        }
        if (start) {
            download();
        }
    }

    private synchronized ArrayList<SyncListener2> snapshot(boolean clear) {
        ArrayList<SyncListener2> copy = new ArrayList<SyncListener2>(listeners);
        if (clear) {
            listeners.clear();
            downloading = false;
        }
        return copy;
    }

    private void download() {
        BuddiesHelper.getInstance().loadBuddies(new BuddiesHelper.BuddiesCallback() {
            @Override
            public void onPre() {
                final ArrayList<SyncListener2> ls = snapshot(false);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SyncListener2 l : ls) {
                            l.onStart();
                        }
                    }
                });
            }

            @Override
            public void onBuddiesLoaded(final ArrayList<Person> persons) {
                final ArrayList<SyncListener2> ls = snapshot(false);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SyncListener2 l : ls) {
                            l.onTick(persons);
                        }
                    }
                });
            }

            @Override
            public void onSynced(final boolean updated) {
                final ArrayList<SyncListener2> ls = snapshot(true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SyncListener2 l : ls) {
                            l.onFinish(updated);
                        }
                    }
                });
            }

            @Override
            public void onError(final BirthdayPlusException e) {
                final ArrayList<SyncListener2> ls = snapshot(true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SyncListener2 l : ls) {
                            l.onError(new ApiError(e));
                        }
                    }
                });
            }
        });
    }
}
