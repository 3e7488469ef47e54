/*
 * A Scroller that stretches or shortens every timed scroll by a factor, 1 by default. A factor of
 * 2 turns a 250 ms scroll into 500 ms, with the product truncated to int.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
    private double mScrollDurationFactor = 1;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale(double scaleFactor) {
        mScrollDurationFactor = scaleFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy,
                (int) (duration * mScrollDurationFactor));
    }
}
