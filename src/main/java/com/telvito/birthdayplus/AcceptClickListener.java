package com.telvito.birthdayplus;

import android.view.View;

/**
 * Accept on the message screen: a birthday inquiry (type 5) is answered yes; a birthday sent to
 * the user is marked as added (status 2).
 */
class AcceptClickListener implements View.OnClickListener {
    final MessageDetailActivity activity;

    AcceptClickListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.entity.getType() == 5) {
            MessageDetailActivity.respondInquiry(activity, 1);
        } else {
            MessageDetailActivity.updateStatus(activity, 2);
        }
    }
}
