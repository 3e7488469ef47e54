package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.sns.SnsServiceFactory;

/** The about screen's (micro)blog row: signs in with Weibo (platform 0) to follow the app's account. */
class AboutBlogListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutBlogListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.snsHelper = SnsServiceFactory.getService(activity, 0);
        activity.snsHelper.authorize(activity, activity.snsCallback);
    }
}
