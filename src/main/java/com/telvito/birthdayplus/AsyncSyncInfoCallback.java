package com.telvito.birthdayplus;

import android.text.TextUtils;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.SettingsUtils;

import callback.ApiCallback;

/** The account's sync state from the server: its server time is kept for the next sync. */
class AsyncSyncInfoCallback implements ApiCallback<BaseResp> {
    final AsyncActivity activity;

    AsyncSyncInfoCallback(AsyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, BaseResp data) {
        if (data == null) {
            return;
        }
        String time = data.get("svr_time");
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            SettingsUtils.setServerTime(Long.parseLong(time));
        }
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.showToast(e.getMessage());
    }
}
