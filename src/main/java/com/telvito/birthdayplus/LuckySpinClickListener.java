package com.telvito.birthdayplus;

import android.view.View;

/**
 * The wheel area of the chance screen: starts a search spin when the screen is ready on its start state.
 */
class LuckySpinClickListener implements View.OnClickListener {
    private final LuckyChanceActivity activity;

    LuckySpinClickListener(LuckyChanceActivity activity) {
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
