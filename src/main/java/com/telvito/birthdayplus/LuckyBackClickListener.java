package com.telvito.birthdayplus;

import android.view.View;

/**
 * The back button of the fortune screen: closes it with the back transition.
 */
class LuckyBackClickListener implements View.OnClickListener {
    private final LuckyActivity activity;

    LuckyBackClickListener(LuckyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithTransition();
    }
}
