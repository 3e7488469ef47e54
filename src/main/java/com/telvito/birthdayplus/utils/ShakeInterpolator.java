package com.telvito.birthdayplus.utils;

import android.view.animation.Interpolator;

/**
 * Swings back and forth the given number of times (a sine wave), ending where it started, so an
 * animation using it shakes.
 */
public class ShakeInterpolator implements Interpolator {
    private final int cycles;

    public ShakeInterpolator(int cycles) {
        this.cycles = cycles;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(2 * Math.PI * cycles * input);
    }
}
