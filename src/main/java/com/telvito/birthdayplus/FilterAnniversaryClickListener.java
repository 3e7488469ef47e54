package com.telvito.birthdayplus;

import android.view.View;

/** "公农历" in the selection toolbar: switches the selected lunar birthdays' calendar. */
class FilterAnniversaryClickListener implements View.OnClickListener {
    final BirthdayActivity activity;

    FilterAnniversaryClickListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleSelectedCalendar();
    }
}
