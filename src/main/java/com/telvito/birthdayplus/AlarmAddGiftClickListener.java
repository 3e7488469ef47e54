package com.telvito.birthdayplus;

import android.view.View;

/**
 * The gift button of the reminder screen: opens the gift shop for the card shown.
 */
class AlarmAddGiftClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmAddGiftClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentItem != null) {
            activity.openGiftPage(activity.currentItem);
        }
    }
}
