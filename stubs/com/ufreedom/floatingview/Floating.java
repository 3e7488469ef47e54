// Stand-in for FloatingView's (UFreedom) Floating: shows a FloatingElement's target view over the activity at its
// anchor (plus offsets) and hands it to the element's transition.
package com.ufreedom.floatingview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ufreedom.floatingview.transition.YumFloating;

public class Floating {
    private final Activity activity;

    public Floating(Activity activity) {
        this.activity = activity;
    }

    public void startFloating(FloatingElement element) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        View target = element.targetView;
        if (target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).removeView(target);
        }
        int[] anchor = new int[2];
        element.anchorView.getLocationInWindow(anchor);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(target, lp);
        target.setX(anchor[0] + element.offsetX);
        target.setY(anchor[1] + element.offsetY);
        element.transition.applyFloating(new YumFloating(target));
    }
}
