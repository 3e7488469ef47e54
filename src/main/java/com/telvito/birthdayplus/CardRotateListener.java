/*
 * Starts the last step of a picked card's motion, a spin that begins when CardFlyListener's
 * sideways slide ends. It uses the activity and card stored in that listener. The spin is kept in
 * the activity's rotateAnimation field, so TarotGameActivity.showTarotResult can cancel it when
 * the reading is shown.
 */
package com.telvito.birthdayplus;

import android.animation.Animator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.Rotate3dAnimation;

class CardRotateListener implements Animator.AnimatorListener {
    final CardFlyListener flyListener;

    CardRotateListener(CardFlyListener cardFlyListener) {
        this.flyListener = cardFlyListener;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

        float fromDegree = 0f;
        float toDegree = 360f;

        // Uses the same expression as the slide target in CardFlyListener, built from the screen
        // width, as the pivot's x value.
        float centerX = BirthdayUtils.getScreenWidth(this.flyListener.activity) / 2f - 72f;
        float centerY = this.flyListener.view.getHeight() / 2;
        this.flyListener.activity.rotateAnimation = new Rotate3dAnimation(fromDegree, toDegree, centerX, centerY, 0f, true);
        this.flyListener.activity.rotateAnimation.setFillAfter(true);
        this.flyListener.activity.rotateAnimation.setDuration(600); // 单次旋转的时长
        // Ten repeats after the first run give 11 turns of 600 ms each, about 6.6 s of spinning
        // unless it is cancelled sooner.
        this.flyListener.activity.rotateAnimation.setRepeatCount(10); // 重复旋转10次
        this.flyListener.activity.rotateAnimation.setRepeatMode(Animation.RESTART); // 每次重复从头开始
        this.flyListener.activity.rotateAnimation.setInterpolator(new LinearInterpolator()); // 匀速旋转

        // This is a view Animation rather than an Animator, which is why it is stopped through
        // rotateAnimation.cancel().
        this.flyListener.view.startAnimation(this.flyListener.activity.rotateAnimation);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
