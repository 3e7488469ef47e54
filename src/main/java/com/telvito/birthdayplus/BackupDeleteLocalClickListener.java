package com.telvito.birthdayplus;

import android.view.View;

/** "Delete local": asks before the local birthday book is emptied. */
class BackupDeleteLocalClickListener implements View.OnClickListener {
    final BackupActivity activity;

    BackupDeleteLocalClickListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showClearConfirm();
    }
}
