package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.SignInInfo;

import callback.ApiCallback;

/**
 * Shows the coins answer (points, sign-in days, signed-in flag) on the coins screen, unless the
 * screen is already closing.
 */
public class CoinsLoadCallback implements ApiCallback<SignInInfo> {
    private final CoinsActivity activity;

    public CoinsLoadCallback(CoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress();
    }

    @Override
    public void onComplete(int code, SignInInfo info) {
        activity.dismissProgress();
        if (activity.isFinishing() || info == null) {
            return;
        }
        activity.bindSignInInfo(info);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.dismissProgress();
        if (!activity.isFinishing() && e != null) {
            activity.showToast(e.getMessage());
        }
    }
}
