package com.telvito.birthdayplus;

import android.view.View;

/**
 * The bottom bar of the chance screen after a result was put away: starts the next search spin.
 */
class LuckyResetClickListener implements View.OnClickListener {
    private final LuckyChanceActivity activity;

    LuckyResetClickListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.ready && activity.stage == 0) {
            activity.ready = false;
            activity.startSpin();
        }
    }
}
