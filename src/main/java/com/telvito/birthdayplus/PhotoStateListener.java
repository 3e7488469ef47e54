package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.wall.ModeListener;

/**
 * Follows the photo wall's mode: arranging or editing shows the confirm and cancel buttons. Going
 * back to browsing comes from onEditStateChanged, which slides them away itself.
 */
public class PhotoStateListener implements ModeListener {
    private final WallActivity activity;

    public PhotoStateListener(WallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeChanged(int mode) {
        if (mode != 0) {
            activity.confirmButton.setVisibility(View.VISIBLE);
            activity.cancelButton.setVisibility(View.VISIBLE);
        }
    }
}
