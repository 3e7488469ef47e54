package com.telvito.birthdayplus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of LookPicActivity's closing animation: the screen finishes.
 */
class LookPicExitListener extends AnimatorListenerAdapter {
    final LookPicActivity activity;

    LookPicExitListener(LookPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
    }
}
