package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AlertDialogs;

import callback.ApiCallback;

/** The confirmed 举报 of ChatActivity's menu: reports the thread. */
class ReportListener implements AlertDialogs.ButtonClickListener {
    final ChatActivity activity;

    ReportListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.chatManager.report(activity.threadId, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, BaseResp data) {
                activity.showToast("举报成功");
            }

            @Override
            public void onException(BirthdayPlusException e) {
                activity.showToast(e.getMessage());
            }
        });
    }
}
