package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/** The message's new status was stored: the screen closes; an error is shown. */
class MessageStatusCallback implements ApiCallback<BaseResp> {
    final MessageDetailActivity activity;
    final int status;

    MessageStatusCallback(MessageDetailActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, BaseResp resp) {
        if (activity.isFinishing()) {
            return;
        }
        if (status == 2) {
            activity.showToast("已添加");
        }
        activity.setResult(MessageDetailActivity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.showToast(e.getMessage());
    }
}
