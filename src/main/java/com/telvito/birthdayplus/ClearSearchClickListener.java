package com.telvito.birthdayplus;

import android.view.View;

/** The clear button of the search field: ends the search as back does. */
class ClearSearchClickListener implements View.OnClickListener {
    final BirthdayActivity activity;

    ClearSearchClickListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pendingSearch) {
            activity.handleBack();
        } else {
            activity.searchEdit.setText("");
        }
    }
}
