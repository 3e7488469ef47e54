package com.telvito.birthdayplus;

import android.view.View;
import android.view.animation.Animation;

/** Once the photo wall's confirm button has slid away, hides it and the cancel button. */
public class ConfirmHideListener extends AnimationEndListener {
    private final WallActivity activity;

    public ConfirmHideListener(WallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.confirmButton.setVisibility(View.INVISIBLE);
        activity.cancelButton.setVisibility(View.INVISIBLE);
    }
}
