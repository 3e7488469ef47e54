package com.telvito.birthdayplus;

import android.view.animation.Animation;

/**
 * The end of the start panel's slide out as a result is revealed: the wheel's light animation stops.
 */
class LuckyFloatEndListener implements Animation.AnimationListener {
    private final LuckyChanceActivity activity;

    LuckyFloatEndListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.wheelAnim != null) {
            activity.wheelAnim.stop();
        }
    }
}
