package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/** The answer to a birthday inquiry was sent: the screen closes; an error is shown. */
class InquiryResponseCallback implements ApiCallback<BaseResp> {
    final MessageDetailActivity activity;
    final int result;

    InquiryResponseCallback(MessageDetailActivity activity, int result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, BaseResp resp) {
        if (activity.isFinishing()) {
            return;
        }
        activity.setResult(MessageDetailActivity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.showToast(e.getMessage());
    }
}
