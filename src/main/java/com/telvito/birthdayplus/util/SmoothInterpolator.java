package com.telvito.birthdayplus.util;

import android.view.animation.Interpolator;

/**
 * Starts fast and slows down smoothly towards the end (a quadratic ease-out).
 */
public class SmoothInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return 1f - (1f - input) * (1f - input);
    }
}
