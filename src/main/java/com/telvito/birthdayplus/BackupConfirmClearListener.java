package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.AlertDialogs;

/** The confirmed clear: the local book is emptied and the cloud copy synced in. */
class BackupConfirmClearListener implements AlertDialogs.ButtonClickListener {
    final BackupActivity activity;

    BackupConfirmClearListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.dataChanged = true;
        activity.showMergeDialog();
    }
}
