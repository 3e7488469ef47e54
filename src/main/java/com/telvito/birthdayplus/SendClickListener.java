package com.telvito.birthdayplus;

import android.view.View;

/**
 * The send button under a square post: the typed text goes out as a comment, or as a reply while
 * the reply bar is shown.
 */
class SendClickListener implements View.OnClickListener {
    final SquareDetailActivity activity;

    SendClickListener(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.replyBar.getVisibility() == View.GONE) {
            activity.sendComment();
        } else {
            activity.sendReply();
        }
    }
}
