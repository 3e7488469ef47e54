package com.telvito.birthdayplus;

import android.view.animation.Animation;
import com.telvito.birthdayplus.entity.LuckyResult;

/**
 * The end of the result panel's slide in: the screen is on its result stage and the match is shown on it.
 */
class LuckyResultShowListener extends AnimationEndListener {
    private final LuckyChanceActivity activity;
    private final LuckyResult result;

    LuckyResultShowListener(LuckyChanceActivity activity, LuckyResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.stage = 1;
        activity.bindResult(result);
    }
}
