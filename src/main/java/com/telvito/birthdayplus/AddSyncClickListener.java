package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/** Download the birthdays kept in the cloud. */
class AddSyncClickListener implements View.OnClickListener {
    final AddHelperActivity activity;

    AddSyncClickListener(AddHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("sync");
        Intent intent = new Intent(activity, CloudActivity.class);
        intent.putExtra("groupid", activity.groupId);
        activity.submitted = true;
        activity.startActivityForResult(intent, 1);
    }
}
