package com.telvito.birthdayplus;

import android.view.animation.Animation;

/** An animation listener that acts only at the animation's end. */
abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
