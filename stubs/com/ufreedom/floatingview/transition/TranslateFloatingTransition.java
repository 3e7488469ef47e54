// Stand-in for FloatingView's (UFreedom) TranslateFloatingTransition: floats the view up and fades it out.
package com.ufreedom.floatingview.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ufreedom.floatingview.FloatingTransition;

public class TranslateFloatingTransition implements FloatingTransition {
    private final float translateY;
    private final long duration;

    public TranslateFloatingTransition() {
        this(-200f, 1500);
    }

    public TranslateFloatingTransition(float translateY, long duration) {
        this.translateY = translateY;
        this.duration = duration;
    }

    @Override
    public void applyFloating(final YumFloating yumFloating) {
        View v = yumFloating.getTargetView();
        v.animate().translationYBy(translateY).alpha(0f).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        yumFloating.clear();
                    }
                }).start();
    }
}
