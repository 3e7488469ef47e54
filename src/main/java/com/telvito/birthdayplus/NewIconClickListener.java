package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;

/**
 * The "new" marker shown on the first visit: tapping it takes it away and opens the channel panel.
 */
class NewIconClickListener implements View.OnClickListener {
    final SquareActivity activity;
    final ImageView newIcon;

    NewIconClickListener(SquareActivity activity, ImageView newIcon) {
        this.activity = activity;
        this.newIcon = newIcon;
    }

    @Override
    public void onClick(View v) {
        newIcon.setVisibility(View.GONE);
        activity.showPanel();
    }
}
