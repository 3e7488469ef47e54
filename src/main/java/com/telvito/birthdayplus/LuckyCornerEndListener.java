package com.telvito.birthdayplus;

import android.view.animation.Animation;

/**
 * The end of the wheel's first move: the second move follows.
 */
class LuckyCornerEndListener implements Animation.AnimationListener {
    private final LuckyChanceActivity activity;

    LuckyCornerEndListener(LuckyChanceActivity activity) {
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
        activity.shrinkAndMove();
    }
}
