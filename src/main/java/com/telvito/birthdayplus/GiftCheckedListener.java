package com.telvito.birthdayplus;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The flower box of a square post's comment bar: ticked, the flower panel opens and the chosen
 * flowers go with the comment; unticked, the panel and the flower line close and none go.
 */
class GiftCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SquareDetailActivity activity;

    GiftCheckedListener(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GiftPanel panel = activity.giftPanel;
        panel.giftEnabled = isChecked;
        panel.panel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (!isChecked) {
            panel.statusLayout.setVisibility(View.GONE);
        }
    }
}
