package com.telvito.birthdayplus;

import android.view.View;

/**
 * A tap on the channel panel outside its cells closes it.
 */
class PanelClickListener implements View.OnClickListener {
    final SquareActivity activity;

    PanelClickListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hidePanel();
    }
}
