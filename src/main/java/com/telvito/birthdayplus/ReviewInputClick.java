package com.telvito.birthdayplus;

import android.view.View;

/**
 * The @ button of PicReviewActivity: puts an @ at the cursor of the comment input.
 */
public class ReviewInputClick implements View.OnClickListener {
	private final PicReviewActivity activity;

	public ReviewInputClick(PicReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.commentInput.requestFocus();
		activity.commentInput.getText().insert(
				Math.max(activity.commentInput.getSelectionStart(), 0), "@");
	}
}
