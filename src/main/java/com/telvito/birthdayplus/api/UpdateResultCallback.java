/*
 * Passes the profile update's result to the caller and handles its errors.
 * BirthdayApi.pendingCount counts token retries: a success or a non-432 error resets it. A 432
 * clears the stored token and, while the count is at most 3, raises the count and requests a new
 * token through UpdateRetryCallback. A run of 432s therefore gets four retries before the fifth is
 * reported.
 */
package com.telvito.birthdayplus.api;

import app.buddies.TokenManager;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.LoginSuccessHandler;
import callback.ApiCallback;

class UpdateResultCallback implements ApiCallback<BaseResp> {
    final UpdatePersonCallback outer;
    @Override
    public void onPreExecute() {
        if (outer.callback != null) {
            outer.callback.onPreExecute();
        }
    }

    @Override
    public void onComplete(int status, BaseResp rsp) {
        BirthdayApi.pendingCount = 0;
        if (outer.callback != null) {
            outer.callback.onComplete(status, rsp);
        }
    }


    UpdateResultCallback(final UpdatePersonCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onException(BirthdayPlusException e) {
        if (e.getCode() == 432) {
            AppPrefs.clearToken();
            if (BirthdayApi.pendingCount > 3) {
                BirthdayApi.pendingCount = 0;
                if (outer.callback != null) {
                    outer.callback.onException(e);
                }
            } else {
                BirthdayApi.pendingCount++;
                TokenManager.getInstance().requestToken(new UpdateRetryCallback(this));
            }
        } else if (e.getCode() == 406) {
            // A 406 shows the underage warning with the error message on the update's activity,
            // before the caller hears of the error.
            LoginSuccessHandler.showUnderageWarning(outer.activity, e.getMessage());
            BirthdayApi.pendingCount = 0;

            if (outer.callback != null) {
                outer.callback.onException(e);
            }
        } else {
            BirthdayApi.pendingCount = 0;
            if (outer.callback != null) {
                outer.callback.onException(e);
            }
        }
    }
}
