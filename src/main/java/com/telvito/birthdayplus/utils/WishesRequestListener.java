/*
 * Links the token request to the wishes fetch: onPre and onError pass straight to the caller's
 * callback, and a successful token starts BirthdayApi.getWishes with the token and refresh token.
 * The response goes to a WishesResultListener that holds this object, so a retry can reuse its
 * callback and content.
 */
package com.telvito.birthdayplus.utils;

import app.buddies.TokenManager;
import app.forum.TokenInfo;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

class WishesRequestListener implements TokenManager.TokenListener {
	final WishesRequester.WishesCallback callback;
	final String content;

	WishesRequestListener(WishesRequester.WishesCallback callback, String content) {
		this.callback = callback;
		this.content = content;
	}

	@Override
	public void onError(BirthdayPlusException e) {
		if (callback != null) {
			callback.onError(e);
		}
	}

	@Override
	public void onPre() {
		if (callback != null) {
			callback.onPre();
		}
	}

	@Override
	public void onSuccess(TokenInfo result) {
		String token = result.getToken();
		String refreshToken = result.getRefreshToken();
		ApiCallback listener = new WishesResultListener(this);
		BirthdayApi.getWishes(content, token, refreshToken, listener);
	}
}
