package com.talnedor.framework.widget.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.floating.MagnetViewListener;

/**
 * A floating view the user can drag around its parent; a touch that does not move is a click.
 * The listener is told of every move.
 */
public class FloatingMagnetView extends FrameLayout {

    /** Movement below this many pixels still counts as a click. */
    private static final int TOUCH_SLOP = 10;

    private MagnetViewListener magnetViewListener;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean moved;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Children get the touch until it turns into a drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startDrag(event);
            return false;
        }
        return event.getAction() == MotionEvent.ACTION_MOVE && isDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrag(event)) {
                    moved = true;
                    setX(downX + event.getRawX() - downRawX);
                    setY(downY + event.getRawY() - downRawY);
                    if (magnetViewListener != null) {
                        magnetViewListener.onMove(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        return true;
    }

    private void startDrag(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = getX();
        downY = getY();
        moved = false;
    }

    private boolean isDrag(MotionEvent event) {
        return moved || Math.abs(event.getRawX() - downRawX) > TOUCH_SLOP
                || Math.abs(event.getRawY() - downRawY) > TOUCH_SLOP;
    }
}
