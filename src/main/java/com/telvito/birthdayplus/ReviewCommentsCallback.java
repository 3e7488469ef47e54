package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.PostCommentEntity;

import java.util.Arrays;

import callback.ApiCallback;

/**
 * Gets the comments of the review PicReviewActivity shows: they fill its list, and their number
 * goes into the comment count.
 */
public class ReviewCommentsCallback implements ApiCallback<PostCommentEntity[]> {
	private final PicReviewActivity activity;

	public ReviewCommentsCallback(PicReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onComplete(int statusCode, PostCommentEntity[] data) {
		if (activity.isFinishing() || data == null)
			return;
		activity.items.clear();
		activity.items.addAll(Arrays.asList(data));
		if (activity.adapter == null) {
			activity.adapter = new ReviewCommentAdapter(activity, activity.items);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
		activity.commentCount.setText(String.valueOf(data.length));
	}

	@Override
	public void onException(BirthdayPlusException e) {
		activity.showMessage(e.getMessage());
	}
}
