package com.telvito.birthdayplus;

import android.view.View;

/** The delete button of the selection toolbar: asks before the selected birthdays are deleted. */
class SubmitSelectionClickListener implements View.OnClickListener {
    final BirthdayActivity activity;

    SubmitSelectionClickListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDelete();
    }
}
