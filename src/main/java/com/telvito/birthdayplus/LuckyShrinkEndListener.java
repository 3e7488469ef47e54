package com.telvito.birthdayplus;

import android.view.animation.Animation;

/**
 * The end of the wheel's second move: the last move follows.
 */
class LuckyShrinkEndListener extends AnimationEndListener {
    private final LuckyChanceActivity activity;

    LuckyShrinkEndListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.shrinkToEdge();
    }
}
