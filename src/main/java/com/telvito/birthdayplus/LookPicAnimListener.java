package com.telvito.birthdayplus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * End of LookPicActivity's opening animation: shows the overlay that animateOut hides again.
 */
class LookPicAnimListener extends AnimatorListenerAdapter {
    final LookPicActivity activity;

    LookPicAnimListener(LookPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.overlayView.setVisibility(View.VISIBLE);
    }
}
