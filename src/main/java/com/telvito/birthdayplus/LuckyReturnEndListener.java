package com.telvito.birthdayplus;

import android.view.animation.Animation;
import android.view.View;

/**
 * The end of the result panel's slide out on the way back to the start: the wheel, moved to the edge, is put away.
 */
class LuckyReturnEndListener extends AnimationEndListener {
    private final LuckyChanceActivity activity;

    LuckyReturnEndListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.wheelImage.clearAnimation();
        activity.wheelImage.setVisibility(View.GONE);
    }
}
