package com.telvito.birthdayplus;

import android.view.View;

/**
 * The skip text of the cloud birthday guide: goes straight to the main screen.
 */
class SkipClickListener implements View.OnClickListener {
    final FakeForFirstActivity activity;

    SkipClickListener(FakeForFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enterMainFrame();
    }
}
