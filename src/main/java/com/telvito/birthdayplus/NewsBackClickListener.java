package com.telvito.birthdayplus;

import android.view.View;

/** The back button of the news article screen: closes it. */
class NewsBackClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsBackClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
