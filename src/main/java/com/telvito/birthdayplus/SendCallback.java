package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/** Result of sending ChatActivity's input: a sent text is added to the list as the user's own. */
class SendCallback implements ApiCallback<BaseResp> {
    final ChatActivity activity;

    SendCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, BaseResp data) {
        ChatActivity.appendSentMessage(activity, activity.inputText);
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.showToast(e.getMessage());
    }
}
