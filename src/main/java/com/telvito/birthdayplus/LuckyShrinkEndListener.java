package com.telvito.birthdayplus;

import android.view.animation.Animation;

/**
 * The end of the wheel's second move: the last move follows.
 */
class LuckyShrinkEndListener implements Animation.AnimationListener {
    private final LuckyChanceActivity activity;

    LuckyShrinkEndListener(LuckyChanceActivity activity) {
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
        activity.shrinkToEdge();
    }
}
