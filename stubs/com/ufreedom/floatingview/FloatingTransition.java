// Stand-in for FloatingView's (UFreedom) FloatingTransition: animates a floating view.
package com.ufreedom.floatingview;

import com.ufreedom.floatingview.transition.YumFloating;

public interface FloatingTransition {
    void applyFloating(YumFloating yumFloating);
}
