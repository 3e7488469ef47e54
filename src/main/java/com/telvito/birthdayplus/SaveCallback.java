package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/** The city change of ConfirmAddressActivity on the server; once saved the care flow goes on. */
class SaveCallback implements ApiCallback<BaseResp> {
    private final ConfirmAddressActivity activity;

    SaveCallback(ConfirmAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress();
    }

    @Override
    public void onComplete(int statusCode, BaseResp resp) {
        if (activity.isFinishing()) {
            return;
        }
        activity.hideProgress();
        activity.openCareSuccess();
    }

    @Override
    public void onException(BirthdayPlusException e) {
        if (activity.isFinishing()) {
            return;
        }
        activity.hideProgress();
        activity.showToast(e != null && e.getMessage() != null ? e.getMessage() : "保存失败");
    }
}
