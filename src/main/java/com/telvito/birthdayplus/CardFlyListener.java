/*
 * Runs the second step of a picked card's motion. When the lift-and-scale animator started in
 * TarotGameActivity.liftSelectedCard ends, it slides the card sideways over 500 ms and then hands
 * over to CardRotateListener. It writes the activity's shared originalTranslationX field, and it
 * keeps the activity and the card view so that the rotate step can reach them.
 */
package com.telvito.birthdayplus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.telvito.birthdayplus.utils.BirthdayUtils;

class CardFlyListener implements Animator.AnimatorListener {
    final TarotGameActivity activity;
    final View view;

    CardFlyListener(TarotGameActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Raised first so that the moving card draws above the other cards of the fanned spread.
        view.bringToFront();
        // Replaces the pre-lift value that liftSelectedCard stored with the position where the
        // lift ended, which is also where this slide starts.
        activity.originalTranslationX = view.getTranslationX();
        // Half the free width minus 72 pixels, from the unscaled width: with a 1080 px screen and
        // a 216 px card, (1080 - 216) / 2 - 72 = 360.
        float newTranslationX = (BirthdayUtils.getScreenWidth(activity) - view.getWidth()) / 2f - 72f;

        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", activity.originalTranslationX, newTranslationX);

        // 初始化 AnimatorSet
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX);

        // 设置动画时长并启动动画
        animatorSet.setDuration(500);
        animatorSet.start();
        // CardRotateListener reads both the activity and the view through this listener, so it
        // receives the listener rather than the card alone.
        animatorSet.addListener(new CardRotateListener(this));
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
