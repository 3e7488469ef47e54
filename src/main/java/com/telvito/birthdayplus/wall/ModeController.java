package com.telvito.birthdayplus.wall;

import android.view.MotionEvent;

/**
 * Turns the wall's touches into gestures: on an item (while items may be picked) one finger
 * moves it, two fingers scale, stretch or turn it as the view allows; on empty wall a drag
 * scrolls the wall.
 */
public class ModeController {

    private final PhotoView view;
    private ModeListener modeListener;
    private int mode;
    private boolean selectionEnabled;

    private final TouchTracker tracker = new TouchTracker();
    private Object item;
    private final TransformHandler start = new TransformHandler();
    private int startPointers;
    private float startX, startY, startSpan, startSpanX, startSpanY, startAngle;
    private float lastX;

    public ModeController(PhotoView view) {
        this.view = view;
    }

    public void setModeListener(ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        boolean changed = this.mode != mode;
        this.mode = mode;
        if (changed && modeListener != null) {
            modeListener.onModeChanged(mode);
        }
    }

    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
    }

    public boolean onTouch(MotionEvent event) {
        tracker.set(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                item = (selectionEnabled || mode != 0) ? view.getItemAt(tracker) : null;
                lastX = tracker.getX();
                if (item != null) {
                    view.onItemDrag(item, tracker);
                    begin();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (item != null) {
                    begin();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (item != null) {
                    move();
                } else {
                    int dx = (int) (tracker.getX() - lastX);
                    if (dx != 0) {
                        view.smoothScrollBy(dx);
                        lastX = tracker.getX();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.onItemSelected(item);
                item = null;
                break;
        }
        return true;
    }

    private void begin() {
        view.onItemTransform(item, start);
        startPointers = tracker.getPointerCount();
        startX = centreX();
        startY = centreY();
        startSpanX = spanX();
        startSpanY = spanY();
        startSpan = span();
        startAngle = angle();
    }

    private void move() {
        if (tracker.getPointerCount() != startPointers) {
            begin();
        }
        float x = start.getX() + centreX() - startX;
        float y = start.getY() + centreY() - startY;
        float size = start.getSize();
        float width = start.getWidth();
        float height = start.getHeight();
        float angle = start.getAngle();
        if (startPointers >= 2 && startSpan > 0) {
            if (start.scalable) {
                float ratio = span() / startSpan;
                size *= ratio;
                width *= ratio;
                height *= ratio;
            }
            if (start.stretchable) {
                if (startSpanX > 0) {
                    width *= spanX() / startSpanX;
                }
                if (startSpanY > 0) {
                    height *= spanY() / startSpanY;
                }
            }
            if (start.rotatable) {
                angle += angle() - startAngle;
            }
        }
        TransformHandler next = new TransformHandler();
        next.apply(x, y, start.scalable, size, start.stretchable, width, height, start.rotatable, angle);
        view.hitTest(item, next, tracker);
    }

    private float centreX() {
        return tracker.getPointerCount() >= 2 ? (tracker.getXs()[0] + tracker.getXs()[1]) / 2 : tracker.getX();
    }

    private float centreY() {
        return tracker.getPointerCount() >= 2 ? (tracker.getYs()[0] + tracker.getYs()[1]) / 2 : tracker.getY();
    }

    private float spanX() {
        return tracker.getPointerCount() >= 2 ? Math.abs(tracker.getXs()[1] - tracker.getXs()[0]) : 0;
    }

    private float spanY() {
        return tracker.getPointerCount() >= 2 ? Math.abs(tracker.getYs()[1] - tracker.getYs()[0]) : 0;
    }

    private float span() {
        return (float) Math.hypot(spanX(), spanY());
    }

    private float angle() {
        if (tracker.getPointerCount() < 2) {
            return 0;
        }
        return (float) Math.toDegrees(Math.atan2(tracker.getYs()[1] - tracker.getYs()[0],
                tracker.getXs()[1] - tracker.getXs()[0]));
    }
}
