/*
 * Runs the second stage of a picked card's reveal. When the centring animator ends, it starts a
 * half-turn view animation on the card, and FlipEndListener handles the end of that turn using the
 * activity and view kept here.
 */
package com.telvito.birthdayplus;

import android.animation.Animator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.Rotate3dAnimation;

class CardFlipListener implements Animator.AnimatorListener {

    final TarotDisabuseActivity activity;
    final ImageView view;

    CardFlipListener(TarotDisabuseActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // moveCardToCenter leaves the card's rotation at 180; zeroing it makes the new view
        // animation start from an unrotated view.
        view.setRotation(0);
        // Example: on a 1080 px wide screen at density 3, this is 540 − 138 = 402 px.
        float centerX = BirthdayUtils.getScreenWidth(activity) / 2f - BirthdayUtils.dipToPx(activity, 46);
        float centerY = view.getHeight() / 2f + BirthdayUtils.dipToPx(activity, 10);
        Animation anim = new Rotate3dAnimation(0, 180, centerX, centerY, 0f, true);
        anim.setFillAfter(true);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        view.startAnimation(anim);
        anim.setAnimationListener(new FlipEndListener(this));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}
