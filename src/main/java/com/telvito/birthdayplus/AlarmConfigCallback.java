package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * The reminder screen's configuration from the server: once it arrives, the shown card is drawn
 * again.
 */
class AlarmConfigCallback implements ApiCallback<ApiResponse> {
    final AlarmActivity activity;

    AlarmConfigCallback(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, ApiResponse data) {
        if (activity.isFinishing() || activity.currentItem == null) {
            return;
        }
        activity.bindAlarmView(activity.currentItem);
    }

    @Override
    public void onException(BirthdayPlusException e) {
    }
}
