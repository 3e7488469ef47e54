package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/** Invite friends to the app. */
class InviteFriendsClick implements View.OnClickListener {
    final ImportHelperActivity activity;

    InviteFriendsClick(ImportHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, InviteActivity.class));
    }
}
