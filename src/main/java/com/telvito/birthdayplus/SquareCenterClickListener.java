package com.telvito.birthdayplus;

import android.view.View;

/**
 * Opens the user's square centre.
 */
class SquareCenterClickListener implements View.OnClickListener {
    final SquareActivity activity;

    SquareCenterClickListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSquareCenter();
    }
}
