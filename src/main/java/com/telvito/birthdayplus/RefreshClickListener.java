package com.telvito.birthdayplus;

import android.view.View;

/**
 * The refresh button loads the cake home page again.
 */
class RefreshClickListener implements View.OnClickListener {
    private final CakeMainActivity activity;

    RefreshClickListener(CakeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadContent();
    }
}
