package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.Paper;

import callback.ApiCallback;

/**
 * Gets the review PicReviewActivity loads by wall and post id and shows it.
 */
public class ReviewLoadCallback implements ApiCallback<Paper> {
	private final PicReviewActivity activity;

	public ReviewLoadCallback(PicReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onComplete(int statusCode, Paper data) {
		if (activity.isFinishing() || data == null)
			return;
		activity.entity = data;
		activity.updateTitle();
		activity.bindData();
	}

	@Override
	public void onException(BirthdayPlusException e) {
		activity.showMessage(e.getMessage());
	}
}
