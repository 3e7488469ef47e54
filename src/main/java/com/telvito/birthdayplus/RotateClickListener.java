package com.telvito.birthdayplus;

import android.view.View;

/** The photo wall's rotate button: switches to the next way a paper is transformed. */
public class RotateClickListener implements View.OnClickListener {
    private final WallActivity activity;

    public RotateClickListener(WallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoView.nextMode();
    }
}
