/*
 * Animates a view's layout height from the height it had at construction to a target height. On
 * each frame it writes the new value into the view's LayoutParams and requests a layout.
 */
package com.telvito.birthdayplus.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    View view;
    int targetHeight;
    int startHeight;
    int deltaHeight;
    protected HeightAnimation(View v, int toHeight, boolean down) {
        view = v;
        targetHeight = toHeight;
        startHeight = v.getHeight();
        deltaHeight = targetHeight - startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int newHeight;
        // At interpolatedTime 0 this gives the start height and at 1 the target height. For
        // example, start 100 and target 300 give delta 200, so at 0.5 the height is 300 − 100 =
        // 200.
        newHeight = (int) (targetHeight - deltaHeight * (1 - interpolatedTime));
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }
}
