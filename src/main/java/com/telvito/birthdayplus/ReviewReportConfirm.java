package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AlertDialogs;

import callback.ApiCallback;

/**
 * The confirm button of PicReviewActivity's report dialog: reports the review's post as abuse.
 */
public class ReviewReportConfirm implements AlertDialogs.ButtonClickListener {
	private final PicReviewActivity activity;

	public ReviewReportConfirm(PicReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		BirthdayApi.reportPostAbuse(activity.postId, new ApiCallback<BaseResp>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(int statusCode, BaseResp resp) {
				if (!activity.isFinishing() && resp != null)
					activity.showMessage("举报成功");
			}

			@Override
			public void onException(BirthdayPlusException e) {
				activity.showMessage(e.getMessage());
			}
		});
	}
}
