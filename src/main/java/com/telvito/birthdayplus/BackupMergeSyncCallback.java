package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/** The end of the backup screen's sync: on success the sync state is saved and the screen left. */
class BackupMergeSyncCallback implements ApiCallback<BaseApiResp> {
    final BackupActivity activity;

    BackupMergeSyncCallback(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgressDialog("正在同步");
    }

    @Override
    public void onComplete(int statusCode, BaseApiResp data) {
        activity.dismissProgressDialog();
        activity.dataChanged = true;
        activity.onSyncComplete(System.currentTimeMillis());
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.dismissProgressDialog();
        activity.showToast(e.getMessage());
    }
}
