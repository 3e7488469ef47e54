package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AlertDialogs;

import app.buddies.TokenManager;
import app.forum.TokenInfo;
import callback.ApiCallback;

/**
 * The confirm button of PicReviewActivity's delete dialog: deletes the review's post with the
 * account's token and closes the screen when the server answers status 0.
 */
public class ReviewDeleteConfirm implements AlertDialogs.ButtonClickListener {
	private final PicReviewActivity activity;

	public ReviewDeleteConfirm(PicReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
			@Override
			public void onPre() {
			}

			@Override
			public void onError(BirthdayPlusException e) {
				activity.showMessage(e.getMessage());
			}

			@Override
			public void onSuccess(TokenInfo tokenInfo) {
				if (activity.isFinishing() || tokenInfo == null)
					return;
				BirthdayApi.deletePost(activity.postId, tokenInfo.getToken(), tokenInfo.getRefreshToken(),
						new ApiCallback<BaseResp>() {
							@Override
							public void onPreExecute() {
							}

							@Override
							public void onComplete(int statusCode, BaseResp resp) {
								if (activity.isFinishing() || resp == null)
									return;
								activity.showMessage(resp.getValue("message"));
								if ("0".equals(resp.getValue("status")))
									activity.finish();
							}

							@Override
							public void onException(BirthdayPlusException e) {
								activity.showMessage(e.getMessage());
							}
						});
			}
		});
	}
}
