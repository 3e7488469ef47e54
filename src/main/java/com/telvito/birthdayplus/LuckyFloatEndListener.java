package com.telvito.birthdayplus;

import android.view.animation.Animation;

/**
 * The end of the start panel's slide out as a result is revealed: the wheel's light animation stops.
 */
class LuckyFloatEndListener extends AnimationEndListener {
    private final LuckyChanceActivity activity;

    LuckyFloatEndListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.wheelAnim != null) {
            activity.wheelAnim.stop();
        }
    }
}
