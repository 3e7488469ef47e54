/*
 * Wraps a MotionEvent behind a small coordinate API, using a multi-touch subclass when the runtime
 * accepts it and falling back to this single-pointer version otherwise.
 */
package com.telvito.birthdayplus.view;

import android.view.MotionEvent;

import com.telvito.birthdayplus.utils.MultiTouchMotionEvent;

public class MotionEventWrapper {
    protected MotionEvent event;

    protected MotionEventWrapper(MotionEvent event) {
        this.event = event;
    }

    /**
     * Callers use this factory instead of the protected constructor. The return type hides which
     * wrapper was built, and a VerifyError decides the choice.
     */
    public static MotionEventWrapper create(MotionEvent event) {

        try {

            return new MultiTouchMotionEvent(event);

        } catch (VerifyError e) {

            // Multi-pointer API unavailable: fall back to the single-pointer wrapper.
            return new MotionEventWrapper(event);
        }
    }

    /**
     * Only pointer index 0 is accepted here; index 1 or higher throws IllegalArgumentException.
     */
    private void checkPointerIndex(int pointerIndex) {
        if (pointerIndex > 0) {
            throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
        }
    }

    public int getAction() {
        return event.getAction();
    }

    public float getX() {
        return event.getX();
    }

    public float getY() {
        return event.getY();
    }

    /**
     * Checks the index, then returns the primary pointer's X, since this version tracks a single
     * pointer.
     */
    public float getX(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return getX();
    }

    public float getY(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return getY();
    }
}
