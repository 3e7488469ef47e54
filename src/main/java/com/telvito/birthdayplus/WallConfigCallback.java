package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/** Answer of the wall settings request; a failure is shown to the user. */
public class WallConfigCallback implements ApiCallback<ApiResponse> {
    private final WallActivity activity;

    public WallConfigCallback(WallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, ApiResponse resp) {
    }

    @Override
    public void onException(BirthdayPlusException e) {
        if (!activity.isFinishing() && e != null) {
            activity.showToast(e.getMessage());
        }
    }
}
