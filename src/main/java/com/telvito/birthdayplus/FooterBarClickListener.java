package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/** The footer bar of the birthday list ("整理生日"): opens the merge screen for duplicate birthdays. */
class FooterBarClickListener implements View.OnClickListener {
    final BirthdayActivity activity;

    FooterBarClickListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ChooseMergeActivity.class));
    }
}
