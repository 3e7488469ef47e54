package com.telvito.birthdayplus.utils;

import android.view.MotionEvent;

import com.telvito.birthdayplus.view.MotionEventWrapper;

/**
 * MotionEventWrapper that reads every pointer of the event, not just the first.
 */
public class MultiTouchMotionEvent extends MotionEventWrapper {

    public MultiTouchMotionEvent(MotionEvent event) {
        super(event);
    }

    @Override
    public float getX(int pointerIndex) {
        return event.getX(pointerIndex);
    }

    @Override
    public float getY(int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
