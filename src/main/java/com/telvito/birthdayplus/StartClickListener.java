package com.telvito.birthdayplus;

import android.view.View;

/**
 * The start button of the cloud birthday guide: turns the service on and imports contacts.
 */
class StartClickListener implements View.OnClickListener {
    final FakeForFirstActivity activity;

    StartClickListener(FakeForFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enterImport();
    }
}
