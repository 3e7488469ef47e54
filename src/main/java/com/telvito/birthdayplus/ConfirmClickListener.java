package com.telvito.birthdayplus;

import android.view.View;

/** The photo wall's confirm button: saves the papers being edited. */
public class ConfirmClickListener implements View.OnClickListener {
    private final WallActivity activity;

    public ConfirmClickListener(WallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitWall();
    }
}
