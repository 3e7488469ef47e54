package com.telvito.birthdayplus;

import android.view.View;

/**
 * The cloud birthday notice of the guide: the same as the start button.
 */
class TopicClickListener implements View.OnClickListener {
    final FakeForFirstActivity activity;

    TopicClickListener(FakeForFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enterImport();
    }
}
