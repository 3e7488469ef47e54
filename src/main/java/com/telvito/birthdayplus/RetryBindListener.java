/*
 * Dialog button handler that repeats an SNS bind with force true, reusing the type, id and token
 * kept on RecommendSnsBindCallback and sending it through that callback's activity.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.AlertDialogs;

class RetryBindListener implements AlertDialogs.ButtonClickListener {
    final RecommendSnsBindCallback callback;

    RetryBindListener(RecommendSnsBindCallback snsBindCallback) {
        this.callback = snsBindCallback;
    }

    @Override
    public void onClick(int i) {
        RecommendSnsBindCallback snsBindCallback = this.callback;
        RecommendActivity recommendActivity = snsBindCallback.activity;
        recommendActivity.bindSns(snsBindCallback.type, snsBindCallback.openId, snsBindCallback.token, true);
    }
}
