package com.telvito.birthdayplus;

import android.view.View;

/** The bottom bar of the birthday list ("批量管理"): starts selection mode for the bulk actions. */
class BottomBarClickListener implements View.OnClickListener {
    final BirthdayActivity activity;

    BottomBarClickListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enterSelectionMode();
    }
}
