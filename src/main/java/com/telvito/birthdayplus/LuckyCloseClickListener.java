package com.telvito.birthdayplus;

import android.view.View;

/**
 * The back button of the chance screen: acts as the back key (from a result it returns to the start).
 */
class LuckyCloseClickListener implements View.OnClickListener {
    private final LuckyChanceActivity activity;

    LuckyCloseClickListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
