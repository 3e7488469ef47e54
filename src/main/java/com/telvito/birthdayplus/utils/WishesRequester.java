/*
 * Fetches wishes for some content by asking TokenManager for a token and leaving the rest to
 * WishesRequestListener.
 */
package com.telvito.birthdayplus.utils;

import app.buddies.TokenManager;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.WishesResp;

public class WishesRequester {
	/**
	 * Shared by every request; counts retries after a rejected token and is reset on success or
	 * final failure.
	 */
	static int retryCount = 0;

	public static void requestWishes(String content, WishesCallback callback) {
		WishesRequestListener requestListener = new WishesRequestListener(callback, content);
		TokenManager.getInstance().requestToken(requestListener);
	}

	public interface WishesCallback {
		void onPre();
		void onSuccess(WishesResp result);
		void onError(BirthdayPlusException e);
	}
}
