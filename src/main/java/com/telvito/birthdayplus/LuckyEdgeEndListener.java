package com.telvito.birthdayplus;

import android.view.animation.Animation;

/**
 * The end of the wheel's last move: the search for a match is sent.
 */
class LuckyEdgeEndListener implements Animation.AnimationListener {
    private final LuckyChanceActivity activity;

    LuckyEdgeEndListener(LuckyChanceActivity activity) {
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
        activity.loadNextCandidate();
    }
}
