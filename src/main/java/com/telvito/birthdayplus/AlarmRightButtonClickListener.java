package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's right button: the reminder settings (request 3 reloads the cards on return).
 */
class AlarmRightButtonClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmRightButtonClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, RemindSettingActivity.class), 3);
    }
}
