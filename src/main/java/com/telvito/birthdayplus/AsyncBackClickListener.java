package com.telvito.birthdayplus;

import android.view.View;

/**
 * The back button of the cloud sync screen: closes it.
 */
class AsyncBackClickListener implements View.OnClickListener {
    final AsyncActivity activity;

    AsyncBackClickListener(AsyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
