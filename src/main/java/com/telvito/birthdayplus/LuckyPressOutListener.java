package com.telvito.birthdayplus;

import android.view.animation.Animation;

/**
 * The end of the wheel's release animation: the press is complete, so a search spin starts when the screen is ready.
 */
class LuckyPressOutListener extends AnimationEndListener {
    private final LuckyChanceActivity activity;

    LuckyPressOutListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.ready && activity.stage == 0) {
            activity.ready = false;
            activity.startSpin();
        }
    }
}
