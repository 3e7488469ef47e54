package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * The square's unread message count ("count"): kept in the shared unread slot 2 and shown on the
 * badge.
 */
class MessageCountCallback implements ApiCallback<BaseResp> {
    final SquareActivity activity;

    MessageCountCallback(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, BaseResp data) {
        if (activity.isFinishing() || data == null || data.getHeader("count") == null) {
            return;
        }
        try {
            activity.msgCount = Integer.parseInt(data.getHeader("count"));
        } catch (NumberFormatException e) {
            return;
        }
        MyApplication.getInstance().setUnreadCount(2, activity.msgCount);
        activity.updateMessageBadge();
    }

    @Override
    public void onException(BirthdayPlusException e) {
    }
}
