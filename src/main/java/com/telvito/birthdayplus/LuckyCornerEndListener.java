package com.telvito.birthdayplus;

import android.view.animation.Animation;

/**
 * The end of the wheel's first move: the second move follows.
 */
class LuckyCornerEndListener extends AnimationEndListener {
    private final LuckyChanceActivity activity;

    LuckyCornerEndListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.shrinkAndMove();
    }
}
