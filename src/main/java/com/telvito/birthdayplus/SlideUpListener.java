package com.telvito.birthdayplus;

import android.view.View;
import android.view.animation.Animation;

/** Hides a view of the photo wall once it has slid up, then tells the given listener (may be null). */
public class SlideUpListener implements Animation.AnimationListener {
    private final WallActivity activity;
    private final View view;
    private final Animation.AnimationListener listener;

    public SlideUpListener(WallActivity activity, View view, Animation.AnimationListener listener) {
        this.activity = activity;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (listener != null) {
            listener.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (listener != null) {
            listener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }
}
