package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * Answer of the add-care request sent by the care-success screen; a failure is shown to the user.
 */
public class CareCallback implements ApiCallback<BaseResp> {
    private final CareSuccessActivity activity;

    public CareCallback(CareSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int code, BaseResp resp) {
    }

    @Override
    public void onException(BirthdayPlusException e) {
        if (!activity.isFinishing() && e != null) {
            activity.showToast(e.getMessage());
        }
    }
}
