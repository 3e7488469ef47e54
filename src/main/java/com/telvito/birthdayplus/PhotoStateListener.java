package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.wall.ModeListener;

/** Follows the photo wall's mode: back to browsing ends editing, editing shows confirm and cancel. */
public class PhotoStateListener implements ModeListener {
    private final WallActivity activity;

    public PhotoStateListener(WallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeChanged(int mode) {
        if (mode == 0) {
            activity.onEditStateChanged(true);
        } else {
            activity.confirmButton.setVisibility(View.VISIBLE);
            activity.cancelButton.setVisibility(View.VISIBLE);
        }
    }
}
