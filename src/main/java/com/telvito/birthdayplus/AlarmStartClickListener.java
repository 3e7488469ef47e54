package com.telvito.birthdayplus;

import android.view.View;

/**
 * The start button of the reminder screen: opens the seasonal page, or the main screen outside it.
 */
class AlarmStartClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmStartClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSeasonalPage();
    }
}
