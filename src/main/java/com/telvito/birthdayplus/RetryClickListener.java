/*
 * Retry button for BindSnsCallback's 409 dialog. It resends that callback's stored bind with force
 * set to true.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.CustomDialog;

class RetryClickListener implements CustomDialog.ButtonClickListener {
    final BindSnsCallback callback;

    RetryClickListener(BindSnsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(int which) {
        BindSnsCallback cb = this.callback;
        cb.activity.bindSns(cb.type, cb.openId, cb.accessToken, true);
    }
}
