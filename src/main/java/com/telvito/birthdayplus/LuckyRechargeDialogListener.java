package com.telvito.birthdayplus;

import android.content.Intent;
import com.telvito.birthdayplus.utils.AlertDialogs;

/**
 * "Top up" in the not-enough-points dialog: opens the points purchase; a purchase (request code 0) makes the screen fetch its status again.
 */
class LuckyRechargeDialogListener implements AlertDialogs.ButtonClickListener {
    private final LuckyChanceActivity activity;

    LuckyRechargeDialogListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.startActivityForResult(new Intent(activity, VirtualPayActivity.class), 0);
    }
}
