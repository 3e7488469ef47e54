package com.telvito.birthdayplus;

import android.os.AsyncTask;

/**
 * Reads the address book off the main thread, then shows the message, which needs the contact
 * maps.
 */
class LoadContactsTask extends AsyncTask<Void, Void, Void> {
    final MessageDetailActivity activity;

    LoadContactsTask(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        MessageDetailActivity.loadContacts(activity);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (!activity.isFinishing()) {
            MessageDetailActivity.showMessage(activity);
        }
    }
}
