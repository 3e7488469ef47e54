package com.telvito.birthdayplus;

import android.view.View;

/**
 * The bottom bar of the chance screen on its first showing: starts a search spin like the wheel does.
 */
class LuckyBottomClickListener implements View.OnClickListener {
    private final LuckyChanceActivity activity;

    LuckyBottomClickListener(LuckyChanceActivity activity) {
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
