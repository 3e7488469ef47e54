package com.telvito.birthdayplus.wall;

import android.view.MotionEvent;

/** The pointers of the current touch: places, pressures, and whether a pointer is down. */
public class TouchTracker {

    private static final int MAX_POINTERS = 10;

    private final float[] xs = new float[MAX_POINTERS];
    private final float[] ys = new float[MAX_POINTERS];
    private final float[] pressures = new float[MAX_POINTERS];
    private int pointerCount;
    private boolean active;

    /** Reads the event; active while a pointer stays down. */
    public void set(MotionEvent event) {
        pointerCount = Math.min(event.getPointerCount(), MAX_POINTERS);
        for (int i = 0; i < pointerCount; i++) {
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
            pressures[i] = event.getPressure(i);
        }
        int action = event.getActionMasked();
        active = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
    }

    public void record(TouchTracker other) {
        pointerCount = other.pointerCount;
        active = other.active;
        System.arraycopy(other.xs, 0, xs, 0, MAX_POINTERS);
        System.arraycopy(other.ys, 0, ys, 0, MAX_POINTERS);
        System.arraycopy(other.pressures, 0, pressures, 0, MAX_POINTERS);
    }

    public float getX() {
        return xs[0];
    }

    public float getY() {
        return ys[0];
    }

    public float[] getXs() {
        return xs;
    }

    public float[] getYs() {
        return ys;
    }

    public float[] getPressures() {
        return pressures;
    }

    public int getPointerCount() {
        return pointerCount;
    }

    public boolean isActive() {
        return active;
    }
}
