package com.telvito.birthdayplus;

import android.view.View;

/**
 * The hint under someone else's post that invites a comment with flowers: ticks the flower box,
 * which opens the flower panel.
 */
class CommentHintClickListener implements View.OnClickListener {
    final SquareDetailActivity activity;

    CommentHintClickListener(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.giftPanel.checkBox.setChecked(true);
    }
}
