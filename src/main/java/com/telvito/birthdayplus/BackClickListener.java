package com.telvito.birthdayplus;

import android.app.Activity;
import android.view.View;

/**
 * A back button: does what the Back key does on its screen.
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
