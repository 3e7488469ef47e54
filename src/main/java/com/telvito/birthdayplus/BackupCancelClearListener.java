package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.AlertDialogs;

/** The cancelled clear: nothing changes. */
class BackupCancelClearListener implements AlertDialogs.ButtonClickListener {
    final BackupActivity activity;

    BackupCancelClearListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
    }
}
