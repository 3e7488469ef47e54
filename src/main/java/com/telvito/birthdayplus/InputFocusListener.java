package com.telvito.birthdayplus;

import android.view.View;

/**
 * The comment input of a square post: the keyboard comes up when it takes the focus and the
 * flower panel closes.
 */
class InputFocusListener implements View.OnFocusChangeListener {
    final SquareDetailActivity activity;

    InputFocusListener(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.giftPanel.panel.setVisibility(View.GONE);
            activity.inputMethodManager.showSoftInput(v, 0);
        }
    }
}
