package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.AlertDialogs;

/**
 * Confirm button of the 409 dialog. It repeats the bind with the same type, openId and token, with
 * the flag set to true.
 */
class RetryBindListener implements AlertDialogs.ButtonClickListener {
    final SnsBindCallback callback;

    RetryBindListener(SnsBindCallback snsBindCallback) {
        this.callback = snsBindCallback;
    }

    @Override
    public void onClick(int i) {
        SnsBindCallback snsBindCallback = this.callback;
        RecommendActivity recommendActivity = snsBindCallback.activity;
        recommendActivity.bindSns(snsBindCallback.type, snsBindCallback.openId, snsBindCallback.token, true);
    }
}
