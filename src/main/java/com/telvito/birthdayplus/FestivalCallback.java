package com.telvito.birthdayplus;

import android.text.TextUtils;

import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * The festival answer of the festival reminder screen: shows the festival's date, the server's
 * "date" when it sends one, else the date the screen worked out itself.
 */
class FestivalCallback implements ApiCallback<ApiResponse> {
    final AlarmFestivalActivity activity;

    FestivalCallback(AlarmFestivalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, ApiResponse data) {
        if (activity.isFinishing()) {
            return;
        }
        String date = data == null ? null : data.getString("date");
        activity.tvDate.setText(TextUtils.isEmpty(date) ? activity.festival.getSolarDate() : date);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        if (!activity.isFinishing()) {
            activity.tvDate.setText(activity.festival.getSolarDate());
        }
    }
}
