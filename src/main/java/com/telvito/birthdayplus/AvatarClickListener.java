package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.entity.SquareItem;

/**
 * The poster's avatar on a square post: looks the poster up and opens the poster's square center.
 */
class AvatarClickListener implements View.OnClickListener {
    final SquareDetailActivity activity;
    final SquareItem item;

    AvatarClickListener(SquareDetailActivity activity, SquareItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.pendingId = item.getUserId();
        activity.requestPosterInfo();
    }
}
