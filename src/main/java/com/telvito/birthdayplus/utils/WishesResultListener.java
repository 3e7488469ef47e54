/*
 * Receives the wishes response: success and non-token errors reset the shared retry count and
 * report to the caller's callback, while a 432 restarts the whole token-and-fetch chain.
 */
package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.WishesResp;

import callback.ApiCallback;

class WishesResultListener implements ApiCallback<WishesResp> {
	final WishesRequestListener outer;

	WishesResultListener(WishesRequestListener outer) {
		this.outer = outer;
	}

	@Override
	public void onComplete(int id, WishesResp result) {
		WishesRequester.retryCount = 0;
		if (outer.callback != null)
			outer.callback.onSuccess(result);
	}

	@Override
	public void onException(BirthdayPlusException e) {
		// 432: token rejected, clear it and retry a limited number of times
		if (e.getCode() == 432) {
			AppUtils2.clearToken();
			// Counts 0 through 3 each trigger another request, and at 4 the error is reported, so
			// one request is tried up to five times.
			if (WishesRequester.retryCount > 3) {
				WishesRequester.retryCount = 0;
				if (outer.callback != null) {
					outer.callback.onError(e);
				}
				return;
			}
			WishesRequester.retryCount++;
			WishesRequester.requestWishes(outer.content, outer.callback);
		} else {
			WishesRequester.retryCount = 0;
			if (outer.callback != null) {
				outer.callback.onError(e);
			}
		}
	}

	@Override
	public void onPreExecute() {

	}
}
