package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/** Import birthdays from a text (CSV) file. */
class AddTextClickListener implements View.OnClickListener {
    final AddHelperActivity activity;

    AddTextClickListener(AddHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("text");
        Intent intent = new Intent(activity, ImportFromCSVActivity.class);
        intent.putExtra("groupid", activity.groupId);
        activity.submitted = true;
        activity.startActivityForResult(intent, 1);
    }
}
