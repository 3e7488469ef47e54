package com.telvito.birthdayplus;

import android.view.View;

/**
 * The share button of the fortune screen; it shares only once the fortune is shown.
 */
class LuckyShareClickListener implements View.OnClickListener {
    private final LuckyActivity activity;

    LuckyShareClickListener(LuckyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fortune != null) {
            activity.shareLucky();
        }
    }
}
