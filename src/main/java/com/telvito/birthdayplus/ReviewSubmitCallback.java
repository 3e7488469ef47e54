package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * Gets the outcome of a comment sent from PicReviewActivity: on success the input is cleared and
 * the comments are loaded again.
 */
public class ReviewSubmitCallback implements ApiCallback<BaseResp> {
	private final PicReviewActivity activity;

	public ReviewSubmitCallback(PicReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onComplete(int statusCode, BaseResp data) {
		if (activity.isFinishing())
			return;
		activity.commentInput.setText("");
		BirthdayApi.getReviewComments(activity.wallId, activity.postId,
				new ReviewCommentsCallback(activity));
	}

	@Override
	public void onException(BirthdayPlusException e) {
		activity.showMessage(e.getMessage());
	}
}
