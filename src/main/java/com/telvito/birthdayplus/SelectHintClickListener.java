package com.telvito.birthdayplus;

import android.view.View;

/** The hint shown in selection mode ("取消"): leaves selection mode and drops the selection. */
class SelectHintClickListener implements View.OnClickListener {
    final BirthdayActivity activity;

    SelectHintClickListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetSelectionMode(true);
    }
}
