package com.telvito.birthdayplus;

import android.text.TextUtils;
import android.view.View;

/**
 * The wishes button of the reminder screen: opens the wishes page of the card shown.
 */
class AlarmSendWishesClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmSendWishesClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentItem != null && !TextUtils.isEmpty(activity.currentItem.getWishesUri())) {
            activity.openWebUrl(activity.currentItem.getWishesUri());
        }
    }
}
