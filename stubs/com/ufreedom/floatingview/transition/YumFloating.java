// Stand-in for FloatingView's (UFreedom) YumFloating: the handle a FloatingTransition moves and fades; clear()
// takes the floating view away again.
package com.ufreedom.floatingview.transition;

import android.view.View;
import android.view.ViewGroup;

public class YumFloating {
    private final View targetView;

    public YumFloating(View targetView) {
        this.targetView = targetView;
    }

    public View getTargetView() {
        return targetView;
    }

    public void setTranslationX(float x) {
        targetView.setTranslationX(x);
    }

    public void setTranslationY(float y) {
        targetView.setTranslationY(y);
    }

    public void setAlpha(float alpha) {
        targetView.setAlpha(alpha);
    }

    public void setScaleX(float scale) {
        targetView.setScaleX(scale);
    }

    public void setScaleY(float scale) {
        targetView.setScaleY(scale);
    }

    public void clear() {
        if (targetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) targetView.getParent()).removeView(targetView);
        }
    }
}
