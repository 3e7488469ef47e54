package com.telvito.birthdayplus;

import android.view.View;

/**
 * A tap on the comment input that already has the focus brings the keyboard back up.
 */
class InputClickListener implements View.OnClickListener {
    final SquareDetailActivity activity;

    InputClickListener(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputMethodManager.showSoftInput(v, 0);
    }
}
