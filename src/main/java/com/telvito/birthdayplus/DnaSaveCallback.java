package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/** The saved DNA answers: the bar fills, the user is told and the screen closes. */
class DnaSaveCallback implements ApiCallback<BaseResp> {
    final DNAActivity activity;

    DnaSaveCallback(DNAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress("正在保存...");
    }

    @Override
    public void onComplete(int statusCode, BaseResp data) {
        activity.hideProgress();
        activity.progressView.setProgress(activity.dnaCategories.getCategories().size());
        activity.showToast("保存成功");
        activity.setResult(DNAActivity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.hideProgress();
        activity.showToast(e.getMessage());
    }
}
