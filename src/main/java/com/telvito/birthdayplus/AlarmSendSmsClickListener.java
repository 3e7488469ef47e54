package com.telvito.birthdayplus;

import android.view.View;

/**
 * Sends the birthday text message from the alarm screen.
 */
class AlarmSendSmsClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmSendSmsClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendSmsNow();
    }
}
