package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/** The help row: the ask-for-birthdays help page in the in-app browser. */
class HelpClickListener implements View.OnClickListener {
    final AddHelperActivity activity;

    HelpClickListener(AddHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openHelpPage();
    }
}
