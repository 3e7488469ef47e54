package com.telvito.birthdayplus;

import android.view.animation.Animation;
import android.view.View;

/**
 * The end of the start panel's slide back in: the hints hidden by the spin show again.
 */
class LuckyResetEndListener extends AnimationEndListener {
    private final LuckyChanceActivity activity;

    LuckyResetEndListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.hintLeft.setVisibility(View.VISIBLE);
        activity.hintRight.setVisibility(View.VISIBLE);
    }
}
