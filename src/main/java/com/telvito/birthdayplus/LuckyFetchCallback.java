package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LuckyFortune;

import callback.ApiCallback;

/**
 * The day's fortune of the fortune screen: kept for sharing and shown; a failure is told by a toast.
 */
class LuckyFetchCallback implements ApiCallback<LuckyFortune> {
    private final LuckyActivity activity;

    LuckyFetchCallback(LuckyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress();
    }

    @Override
    public void onComplete(int code, LuckyFortune fortune) {
        activity.dismissProgress();
        if (activity.isFinishing() || fortune == null) {
            return;
        }
        activity.fortune = fortune;
        activity.showFortune(fortune);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.dismissProgress();
        if (!activity.isFinishing() && e != null) {
            activity.showToast(e.getMessage());
        }
    }
}
