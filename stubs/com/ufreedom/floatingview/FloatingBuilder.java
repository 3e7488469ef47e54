// Stand-in for FloatingView's (UFreedom) FloatingBuilder: builds a FloatingElement.
package com.ufreedom.floatingview;

import android.view.View;

import com.ufreedom.floatingview.transition.TranslateFloatingTransition;

public class FloatingBuilder {
    private View anchorView;
    private View targetView;
    private int offsetX;
    private int offsetY;
    private FloatingTransition transition;

    public FloatingBuilder anchorView(View view) {
        anchorView = view;
        return this;
    }

    public FloatingBuilder targetView(View view) {
        targetView = view;
        return this;
    }

    public FloatingBuilder offsetX(int x) {
        offsetX = x;
        return this;
    }

    public FloatingBuilder offsetY(int y) {
        offsetY = y;
        return this;
    }

    public FloatingBuilder floatingTransition(FloatingTransition t) {
        transition = t;
        return this;
    }

    public FloatingElement build() {
        if (anchorView == null || targetView == null) {
            throw new IllegalStateException("anchorView and targetView are required");
        }
        return new FloatingElement(anchorView, targetView, offsetX, offsetY,
                transition == null ? new TranslateFloatingTransition() : transition);
    }
}
