package com.telvito.birthdayplus;

import android.view.View;

/**
 * A plus or minus button of the gift panel: adds its step (1, 10, 100, 1000 or their negatives)
 * to the flower count, kept between 0 and 9999, and shows the new count.
 */
class GiftStepClickListener implements View.OnClickListener {
    final SquareDetailActivity activity;
    final int step;

    GiftStepClickListener(SquareDetailActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        GiftPanel panel = activity.giftPanel;
        panel.count = Math.max(0, Math.min(GiftPanel.MAX_COUNT, panel.count + step));
        activity.updateCoinDisplay();
    }
}
