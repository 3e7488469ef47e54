/*
 * Wraps the caller's callback for the buddy list request and retries with a fresh token when the
 * server answers with code 432. BirthdayApi.failedRequestCount is shared across requests. A
 * success or any other error resets it. Each 432 clears the stored token and asks TokenManager for
 * a new one through FetchBuddiesRetryCallback, which repeats the request with the same page and
 * page size.
 */
package com.telvito.birthdayplus.api;

import app.buddies.TokenManager;
import com.telvito.birthdayplus.entity.BuddiesEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import callback.ApiCallback;

class FetchBuddiesCallback implements ApiCallback<BuddiesEntity> {
    final ApiCallback<BuddiesEntity> callback;
    final int page;
    final int pageSize;

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    public void onComplete(int status, BuddiesEntity rsp) {
        BirthdayApi.failedRequestCount = 0;
        if (callback != null) {
            callback.onComplete(status, rsp);
        }
    }


    FetchBuddiesCallback(final ApiCallback<BuddiesEntity> cb, int page, int pageSize) {
        this.callback = cb;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void onException(final BirthdayPlusException e) {
        if (e.getCode() == 432) {
            AppPrefs.clearToken();
            // The count is checked before it grows. Starting from 0, the request is retried four
            // times (at counts 0 to 3), and the fifth 432 is passed on to the caller.
            if (BirthdayApi.failedRequestCount > 3) {
                BirthdayApi.failedRequestCount = 0;
                if (callback != null) {
                    callback.onException(e);
                }
            } else {
                BirthdayApi.failedRequestCount++;
                TokenManager.getInstance().requestToken(new FetchBuddiesRetryCallback(this));
            }
        } else {
            BirthdayApi.failedRequestCount = 0;
            if (callback != null) {
                callback.onException(e);
            }
        }
    }
}
