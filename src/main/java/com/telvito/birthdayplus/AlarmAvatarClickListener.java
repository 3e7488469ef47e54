package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/**
 * The avatar of the reminder screen: opens the shown person's page (request 2 redraws the card).
 */
class AlarmAvatarClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmAvatarClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentItem == null || !activity.currentItem.isBirthday()) {
            return;
        }
        activity.selectedId = activity.currentItem.getLocalId();
        Intent intent = new Intent(activity, BirthdayDetailActivity.class);
        intent.putExtra("person", activity.currentItem);
        intent.putExtra("uuid", activity.currentItem.getUuid());
        activity.startActivityForResult(intent, 2);
    }
}
