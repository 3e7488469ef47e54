package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.AlertDialogs;

/** "订成功了": the order is done, so the call screen closes. */
class OrderSuccessClickListener implements AlertDialogs.ButtonClickListener {
    final VerifyBeforeCallActivity activity;

    OrderSuccessClickListener(VerifyBeforeCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.finish();
    }
}
