package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/** Add one birthday by hand (into the screen's group, if any). */
class AddClickListener implements View.OnClickListener {
    final AddHelperActivity activity;

    AddClickListener(AddHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("add");
        Intent intent = new Intent(activity, AddBirthActivity.class);
        intent.putExtra("groupid", activity.groupId);
        activity.submitted = true;
        activity.startActivityForResult(intent, 1);
    }
}
