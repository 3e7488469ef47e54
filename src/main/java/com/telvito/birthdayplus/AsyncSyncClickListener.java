package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/** The sync button of the cloud sync screen: opens the backup screen, where keep or replace is chosen. */
class AsyncSyncClickListener implements View.OnClickListener {
    final AsyncActivity activity;

    AsyncSyncClickListener(AsyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BackupActivity.class));
    }
}
