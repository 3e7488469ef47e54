package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.AlertDialogs;

/** "没成功": the screen stays, so the user can call again. */
class OrderFailedClickListener implements AlertDialogs.ButtonClickListener {
    final VerifyBeforeCallActivity activity;

    OrderFailedClickListener(VerifyBeforeCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
    }
}
