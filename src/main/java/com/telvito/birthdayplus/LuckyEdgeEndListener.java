package com.telvito.birthdayplus;

import android.view.animation.Animation;

/**
 * The end of the wheel's last move: the search for a match is sent.
 */
class LuckyEdgeEndListener extends AnimationEndListener {
    private final LuckyChanceActivity activity;

    LuckyEdgeEndListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.loadNextCandidate();
    }
}
