package com.telvito.birthdayplus;

import android.view.View;
import android.widget.TextView;

/**
 * Hides the message badge of the square's menu once nothing is unread.
 */
class HideBadgeRunnable implements Runnable {
    final SquareActivity activity;

    HideBadgeRunnable(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.msgCount == 0) {
            TextView badge = (TextView) activity.findViewById(R.id.badge_text);
            badge.clearAnimation();
            badge.setVisibility(View.GONE);
        }
    }
}
