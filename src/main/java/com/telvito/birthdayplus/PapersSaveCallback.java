package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/** Answer of the arranged papers' save request; on success arranging ends; a failure is shown to the user. */
public class PapersSaveCallback implements ApiCallback<BaseResp> {
    private final WallActivity activity;

    public PapersSaveCallback(WallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, BaseResp resp) {
        if (!activity.isFinishing()) {
            activity.onEditStateChanged(true);
        }
    }

    @Override
    public void onException(BirthdayPlusException e) {
        if (!activity.isFinishing() && e != null) {
            activity.showToast(e.getMessage());
        }
    }
}
