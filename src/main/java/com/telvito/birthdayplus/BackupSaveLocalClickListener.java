package com.telvito.birthdayplus;

import android.view.View;

/** "Keep local": uploads the local birthdays and syncs with the cloud copy. */
class BackupSaveLocalClickListener implements View.OnClickListener {
    final BackupActivity activity;

    BackupSaveLocalClickListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showKeepDialog();
    }
}
