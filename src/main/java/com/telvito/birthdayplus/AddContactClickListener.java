package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/** Import birthdays from the address book. */
class AddContactClickListener implements View.OnClickListener {
    final AddHelperActivity activity;

    AddContactClickListener(AddHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("contact");
        Intent intent = new Intent(activity, NewImportFromContactActivity.class);
        intent.putExtra("groupid", activity.groupId);
        activity.submitted = true;
        activity.startActivityForResult(intent, 1);
    }
}
