package com.telvito.birthdayplus;

import android.view.View;

/**
 * Reject on the message screen: a birthday inquiry (type 5) is answered no; any other message is
 * set to status 3, as the message list does.
 */
class RejectClickListener implements View.OnClickListener {
    final MessageDetailActivity activity;

    RejectClickListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.entity.getType() == 5) {
            MessageDetailActivity.respondInquiry(activity, 0);
        } else {
            MessageDetailActivity.updateStatus(activity, 3);
        }
    }
}
