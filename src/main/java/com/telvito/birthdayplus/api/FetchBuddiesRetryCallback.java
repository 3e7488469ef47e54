/*
 * Receives the new token after a 432 on the buddy list request. On success, it calls listBuddies
 * again with the token, the refresh token and the saved page, page size and callback. On failure,
 * it clears the stored token, resets the shared count and reports the error.
 */
package com.telvito.birthdayplus.api;

import app.buddies.TokenManager;
import app.forum.TokenInfo;
import com.telvito.birthdayplus.utils.AppPrefs;

class FetchBuddiesRetryCallback implements TokenManager.TokenListener {
    final FetchBuddiesCallback outer;

    @Override
    public void onPre() {

    }

    @Override
    public void onError(BirthdayPlusException exception) {
        AppPrefs.clearToken();
        BirthdayApi.failedRequestCount = 0;
        if (outer.callback != null) {
            outer.callback.onException(exception);
        }
    }


    FetchBuddiesRetryCallback(final FetchBuddiesCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(TokenInfo tokenInfo) {
        BirthdayApi.listBuddies(tokenInfo.getToken(), tokenInfo.getRefreshToken(), outer.page, outer.pageSize, outer.callback);
    }
}
