package com.telvito.birthdayplus;

import android.view.View;

/** The share button of the news article screen. */
class NewsShareClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsShareClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share();
    }
}
