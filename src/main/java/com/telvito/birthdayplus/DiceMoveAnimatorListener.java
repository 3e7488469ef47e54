/*
 * Runs the second phase of a dice step. When the 100 ms scale ends, it moves the activity's
 * current dice view from its present offset to the target offsets on an accelerating curve over
 * the step's move time, then hands off to DiceNextStepListener. It reads these values from the
 * activity, so animateDice must set them before the scale starts.
 */
package com.telvito.birthdayplus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

class DiceMoveAnimatorListener extends AnimatorListenerAdapter {
    final DiceGameNewActivity activity;
    /**
     * Read by DiceNextStepListener to choose the next animateDice step.
     */
    final int step;

    DiceMoveAnimatorListener(DiceGameNewActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // 第二次移动
        ObjectAnimator translationX = ObjectAnimator.ofFloat(
                activity.currentDiceView,
                "translationX",
                activity.currentDiceView.getTranslationX(),
                activity.diceTargetX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(
                activity.currentDiceView,
                "translationY",
                activity.currentDiceView.getTranslationY(),
                activity.diceTargetY);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(translationX, translationY);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.setDuration(activity.moveDuration);
        animSet.start();
        animSet.addListener(new DiceNextStepListener(this));
    }
}
