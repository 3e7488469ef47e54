package com.telvito.birthdayplus;

import android.view.View;

/** The about screen's feedback row: opens FeedbackActivity. */
class AboutFeedbackListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutFeedbackListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.baseIntent.setClass(activity, FeedbackActivity.class);
        activity.startActivity(activity.baseIntent);
    }
}
