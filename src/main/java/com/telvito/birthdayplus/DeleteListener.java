package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AlertDialogs;

import callback.ApiCallback;

/** The confirmed 删除会话 of ChatActivity's menu: deletes the thread and leaves the chat. */
class DeleteListener implements AlertDialogs.ButtonClickListener {
    final ChatActivity activity;

    DeleteListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.chatManager.deleteThread(activity.threadId, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, BaseResp data) {
                activity.exitChat();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                activity.showToast(e.getMessage());
            }
        });
    }
}
