package com.telvito.birthdayplus;

import android.view.View;

/**
 * The back button of the alarm screen, the same as the Back key.
 */
class AlarmBackButtonClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmBackButtonClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
