/*
 * Adapts a MotionEvent to MotionEventWrapper by reading pointer coordinates straight from the
 * wrapped event.
 */
package com.telvito.birthdayplus.utils;

import android.view.MotionEvent;

import com.telvito.birthdayplus.view.MotionEventWrapper;

@SuppressWarnings("deprecation")
public class LegacyMotionEventWrapper extends MotionEventWrapper {

    public LegacyMotionEventWrapper(MotionEvent event) {
        super(event);
    }

    /**
     * pointerIndex goes to MotionEvent unchanged, so it must be below the event's pointer count.
     */
    @Override
    public float getX(int pointerIndex) {
        return event.getX(pointerIndex);
    }

    @Override
    public float getY(int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
