package com.telvito.birthdayplus;

import android.view.View;

/** The top bar of the birthday list: the back arrow in it closes the screen as back does. */
class TopBarClickListener implements View.OnClickListener {
    final BirthdayActivity activity;

    TopBarClickListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
