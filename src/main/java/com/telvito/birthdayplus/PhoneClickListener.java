package com.telvito.birthdayplus;

import android.view.View;

/** "完善手机号" on ConfirmAddressActivity: opens the person's record to add the number. */
class PhoneClickListener implements View.OnClickListener {
    private final ConfirmAddressActivity activity;

    PhoneClickListener(ConfirmAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openEditBirthday();
    }
}
