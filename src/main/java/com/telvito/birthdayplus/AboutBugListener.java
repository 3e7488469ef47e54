package com.telvito.birthdayplus;

import android.view.View;

/** The about screen's bug row: opens SendErrorActivity to send an error report. */
class AboutBugListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutBugListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.baseIntent.setClass(activity, SendErrorActivity.class);
        activity.startActivity(activity.baseIntent);
    }
}
