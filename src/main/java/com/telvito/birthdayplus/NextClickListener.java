package com.telvito.birthdayplus;

import android.view.View;

/** "下一步" on ConfirmAddressActivity's address step: the user confirms the city in the picker. */
class NextClickListener implements View.OnClickListener {
    private final ConfirmAddressActivity activity;

    NextClickListener(ConfirmAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openCityPicker();
    }
}
