package com.telvito.birthdayplus;

import android.view.View;

/**
 * The close button of the alarm screen: closes it (back to the main screen when needed).
 */
class AlarmCloseClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmCloseClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeAlarm();
    }
}
