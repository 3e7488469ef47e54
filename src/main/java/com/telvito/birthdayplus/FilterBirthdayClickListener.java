package com.telvito.birthdayplus;

import android.view.View;

/** "改生日" in the selection toolbar: picks one birthday for every selected person. */
class FilterBirthdayClickListener implements View.OnClickListener {
    final BirthdayActivity activity;

    FilterBirthdayClickListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker();
    }
}
