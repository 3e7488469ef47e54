/*
 * Maps progress x to (cos((x+1)π)+1)/2: 0 gives 0, 0.5 gives 0.5, 1 gives 1, slow at both ends.
 */
package com.telvito.birthdayplus.utils;

import android.view.animation.Interpolator;

public class CycleInterpolator implements Interpolator {

    public CycleInterpolator(int cycles) {
        super();
    }

    @Override
    public float getInterpolation(float x) {
        return (float) (Math.cos(( x + 1) * Math.PI) / 2.0f) + 0.5f;
    }
}
