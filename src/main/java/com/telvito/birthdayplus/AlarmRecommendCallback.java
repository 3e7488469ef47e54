package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * The recommendations for the reminder screen ("alarm" source). The screen shows none of them; a
 * failure is ignored.
 */
class AlarmRecommendCallback implements ApiCallback<ApiResponse> {
    final AlarmActivity activity;

    AlarmRecommendCallback(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, ApiResponse data) {
    }

    @Override
    public void onException(BirthdayPlusException e) {
    }
}
