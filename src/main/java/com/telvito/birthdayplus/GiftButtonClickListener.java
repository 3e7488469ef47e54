package com.telvito.birthdayplus;

import android.view.View;

/**
 * The OK button of the flower panel: closes it and shows how many flowers go with the comment;
 * with none chosen the flower box is unticked again.
 */
class GiftButtonClickListener implements View.OnClickListener {
    final SquareDetailActivity activity;

    GiftButtonClickListener(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GiftPanel panel = activity.giftPanel;
        panel.panel.setVisibility(View.GONE);
        if (panel.count == 0) {
            panel.checkBox.setChecked(false);
            return;
        }
        panel.statusText.setText("随评论送出" + panel.count + "朵鲜花");
        panel.statusLayout.setVisibility(View.VISIBLE);
    }
}
