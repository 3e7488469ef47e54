package com.telvito.birthdayplus;

import android.view.View;

/**
 * The exit button of the square: closes it or goes back to the main screen.
 */
class ExitClickListener implements View.OnClickListener {
    final SquareActivity activity;

    ExitClickListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitOrReturn();
    }
}
