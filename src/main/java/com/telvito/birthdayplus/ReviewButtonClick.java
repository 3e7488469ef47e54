package com.telvito.birthdayplus;

import android.text.TextUtils;
import android.view.View;

/**
 * The send button of PicReviewActivity: sends the typed comment under the signed-in account's
 * phone number; an empty comment is not sent.
 */
public class ReviewButtonClick implements View.OnClickListener {
	private final PicReviewActivity activity;

	public ReviewButtonClick(PicReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.commentInput.getText().toString().trim();
		if (TextUtils.isEmpty(content))
			return;
		activity.submitComment(MyApplication.getInstance().getAccount().getPhone(), content);
	}
}
