// Stand-in for FloatingView's (UFreedom) FloatingElement: what floats (target view), from where (anchor view and
// offsets) and how (transition).
package com.ufreedom.floatingview;

import android.view.View;

public class FloatingElement {
    final View anchorView;
    final View targetView;
    final int offsetX;
    final int offsetY;
    final FloatingTransition transition;

    FloatingElement(View anchorView, View targetView, int offsetX, int offsetY, FloatingTransition transition) {
        this.anchorView = anchorView;
        this.targetView = targetView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.transition = transition;
    }
}
