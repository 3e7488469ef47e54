package com.telvito.birthdayplus;

import android.view.View;

/**
 * The square's top bar: opens the channel panel, or closes it when it is shown.
 */
class SquareTopBarClickListener implements View.OnClickListener {
    final SquareActivity activity;

    SquareTopBarClickListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPanel();
    }
}
