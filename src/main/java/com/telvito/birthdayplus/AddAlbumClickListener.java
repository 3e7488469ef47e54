package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/** Add an anniversary (the records linked to a person). */
class AddAlbumClickListener implements View.OnClickListener {
    final AddHelperActivity activity;

    AddAlbumClickListener(AddHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("album");
        Intent intent = new Intent(activity, AddAnniversaryActivity.class);
        intent.putExtra("groupid", activity.groupId);
        activity.submitted = true;
        activity.startActivityForResult(intent, 1);
    }
}
