package com.telvito.birthdayplus;

import android.content.DialogInterface;
import android.view.View;

/**
 * "继续发送" after signing in: sends the typed text as a comment, or as a reply while the reply bar
 * is shown.
 */
class ContinueSendListener implements DialogInterface.OnClickListener {
    final SquareDetailActivity activity;

    ContinueSendListener(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.replyBar.getVisibility() == View.GONE) {
            activity.sendComment();
        } else {
            activity.sendReply();
        }
    }
}
