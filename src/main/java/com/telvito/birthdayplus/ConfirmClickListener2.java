package com.telvito.birthdayplus;

import android.view.View;

/** The close button of ConfirmAddressActivity: returns the person and leaves. */
class ConfirmClickListener2 implements View.OnClickListener {
    private final ConfirmAddressActivity activity;

    ConfirmClickListener2(ConfirmAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveAndExit();
    }
}
