/*
 * Receives the new token after a 432 on the profile update. On success, it restarts the whole
 * update through sharePerson with the same activity, person and callback. On failure, it resets
 * pendingCount and reports the error to the caller, if there is one.
 */
package com.telvito.birthdayplus.api;

import app.buddies.TokenManager;
import app.forum.TokenInfo;

class UpdateRetryCallback implements TokenManager.TokenListener {
    final UpdateResultCallback outer;
    @Override
    public void onPre() {

    }

    @Override
    public void onError(BirthdayPlusException exception) {
        BirthdayApi.pendingCount = 0;
        if (outer.outer.callback != null) {
            outer.outer.callback.onException(exception);
        }
    }


    UpdateRetryCallback(final UpdateResultCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(TokenInfo tokenInfo) {
        BirthdayApi.sharePerson(outer.outer.activity, outer.outer.person, outer.outer.callback);
    }
}
