/*
 * Lets a card view be dragged with one finger, tilted in proportion to its horizontal offset, and
 * reports progress and horizontal position to a SwipeCallback. On release, a card whose center has
 * passed the left or right quarter of the parent flies off along its drag line. A short drag
 * counts as a click. Anything else springs back with an overshoot while a repeating runnable
 * lowers the reported progress to zero. The constructor records the view's resting geometry, so it
 * must be created once the view and its parent have been laid out.
 */
package com.telvito.birthdayplus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class CardSwipeListener implements View.OnTouchListener {

    /**
     * Resting position and sizes are captured once; later layout changes are not picked up.
     */
    private final float halfWidth;
    private final int viewHeight;
    private final float originX;
    private final float originY;
    private final int viewWidth;
    private final int parentWidth;
    private final SwipeCallback callback;
    private final Object token;
    private float maxRotation;
    private float downY;
    private float downX;
    private float currentY;
    private float currentX;
    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId = -1;

    private View view = null;
    private boolean animating = false;
    private float cos45 = (float) Math.cos(Math.toRadians(45.0d));
    private boolean enabled = true;
    /**
     * When false, a release past the bounds springs back instead of dismissing.
     */
    private boolean dismissEnabled = true;
    private int duration = 300;
    private float lastUpX;
    private int touchSide;

    /**
     * The view must already have a size, and its parent must be a ViewGroup, or the cast fails.
     */
    public CardSwipeListener(View view, Object token, float maxRotation,
                             SwipeCallback callback) {
        this.view = view;
        originX = view.getX();
        originY = view.getY();
        viewHeight = view.getHeight();
        viewWidth = view.getWidth();
        halfWidth = viewWidth / 2f;
        this.token = token;
        parentWidth = ((ViewGroup) view.getParent()).getWidth();
        this.maxRotation = maxRotation;
        this.callback = callback;
    }

    /**
     * Evaluates slope * x + intercept of the LinearFunction built from the resting point and the
     * current point, giving the height of the drag line at x.
     */
    private float trajectoryAt(int x) {
        LinearFunction line = new LinearFunction(new float[]{originX, currentX}, new float[]{originY, currentY});
        return (float) line.slope() * x + (float) line.intercept();
    }

    /**
     * Extra distance that carries a tilted card fully off screen. For example, viewWidth 300 gives
     * 300 / 0.7071 - 300, about 124.
     */
    private float exitOffset() {
        return viewWidth / cos45 - viewWidth;
    }

    /**
     * Uses the sum of the x and y offsets, capped at 400. For example, dx 150 and dy -50 give 200
     * / 400 = 0.5.
     */
    private float swipeProgress() {
        float diffX = currentX - originX;
        float diffY = currentY - originY;
        return Math.min(Math.abs(diffX) + Math.abs(diffY), 400f) / 400f;
    }

    /**
     * Maps the card center between the bounds onto -1 to 1 and clamps it outside them. For
     * example, with parentWidth 800 the bounds are 200 and 600, so a center at 300 gives (100 /
     * 400) * 2 - 1 = -0.5.
     */
    private float swipeCliffDepth() {
        boolean left = currentX + halfWidth < getLeftBound();
        boolean right = currentX + halfWidth > getRightBound();
        if (left) {
            return -1f;
        }

        if (right) {
            return 1f;
        }
        float progress = (currentX + halfWidth - getLeftBound()) / (getRightBound() - getLeftBound()) * 2 - 1;
        return progress;
    }

    private boolean isBeyondLeft() {
        return currentX + halfWidth < getLeftBound();
    }

    private boolean isBeyondRight() {
        return currentX + halfWidth > getRightBound();
    }

    private boolean handleRelease(MotionEvent event) {
        if (enabled) {
            if (dismissEnabled && isBeyondLeft()) {
                animateOut(true, trajectoryAt(-viewWidth), 200);
                callback.onDrag(1f, -1f);
            } else if (dismissEnabled && isBeyondRight()) {
                animateOut(false, trajectoryAt(parentWidth), 200);
                callback.onDrag(1f, 1f);
            } else {
                float tx = Math.abs(currentX - originX);
                float ty = Math.abs(currentY - originY);
                // Moving less than 4 px on both axes counts as a tap, except when the gesture was
                // cancelled.
                if (tx < 4 && ty < 4 && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                    callback.onClick(event, view, token);
                } else {
                    view.animate()
                            .setDuration(duration)
                            .setInterpolator(new OvershootInterpolator(1.5f))
                            .x(originX)
                            .y(originY)
                            .rotation(0)
                            .start();
                    // The spring-back animation runs on its own; the runnable only ramps the
                    // reported progress down alongside it.
                    returnProgress = swipeProgress();
                    view.postDelayed(returnRunnable, 0);
                }
                // Zeroing makes the next ACTION_DOWN reload the position from the view.
                currentX = 0;
                currentY = 0;
                downX = 0;
                downY = 0;
            }
        } else {
            // With swiping disabled, only the horizontal distance between the down and up points
            // decides a click.
            if (Math.abs(lastUpX - downX) < 4 && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                callback.onClick(event, view, token);
            }
        }
        return false;
    }

    private float returnProgress;
    /**
     * Reports the progress, then lowers it by 0.1 every duration / 20 ms (15 ms at 300). For
     * example, 0.05 is reported, clamped to 0, and the 0 report is the last.
     */
    private Runnable returnRunnable = new Runnable() {
        @Override
        public void run() {
            callback.onDrag(returnProgress, 0f);
            if (returnProgress > 0) {
                returnProgress -= .1f;
                if (returnProgress < 0) {
                    returnProgress = 0;
                }
                view.postDelayed(this, duration / 20);
            }
        }
    };

    /**
     * The dismiss bounds sit at a quarter and three quarters of the parent width.
     */
    public float getLeftBound() {
        return parentWidth / 4.f;
    }

    public float getRightBound() {
        return (parentWidth * 3) / 4.f;
    }

    /**
     * Sets animating so swipeLeft and swipeRight are ignored until the animation ends.
     * trajectoryAt is used directly as the vertical translation.
     */
    public void animateOut(final boolean toLeft, float trajectoryAt, long duration) {
        animating = true;

        float endX;
        if (toLeft) {
            endX = -viewWidth - exitOffset();
        } else {
            endX = parentWidth + exitOffset();
        }
        view.animate()
                .setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .translationX(endX)
                .translationY(trajectoryAt)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // onSwipeComplete always runs before the direction-specific callback.
                        if (toLeft) {
                            callback.onSwipeComplete();
                            callback.onSwipedLeft(token);
                        } else {
                            callback.onSwipeComplete();
                            callback.onSwipedRight(token);
                        }
                        animating = false;
                    }
                })
                .start();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    activePointerId = event.getPointerId(0);
                    float x = event.getX(activePointerId);
                    float y = event.getY(activePointerId);
                    downX = x;
                    downY = y;
                    if (currentX == 0) {
                        currentX = this.view.getX();
                    }
                    if (currentY == 0) {
                        currentY = this.view.getY();
                    }
                    // A grab in the lower half flips the tilt direction, so the card turns as if
                    // pivoting around the finger.
                    if (y < viewHeight / 2) {
                        touchSide = 0;
                    } else {
                        touchSide = 1;
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE: {
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    float x = (event.getX(pointerIndex));
                    float y = (event.getY(pointerIndex));
                    // The gap between the pointer and the down point is added to the running
                    // position on every move event.
                    float newX = (x - downX);
                    float newY = (y - downY);
                    currentX += newX;
                    currentY += newY;
                    float modifier = 1;
                    if (touchSide == 1) {
                        modifier *= -1;
                    }
                    float offsetX = currentX - originX;
                    // For example, maxRotation 15, parentWidth 800 and offset 200 give 2 * 15 *
                    // 200 / 800 = 7.5 degrees, negated for a lower-half grab.
                    float rotation = 2 * maxRotation * offsetX / parentWidth;
                    rotation = modifier * rotation;
                    // When disabled, the position is still accumulated, but the view does not move
                    // and no drag is reported.
                    if (enabled) {
                        this.view.setX(currentX);
                        this.view.setY(currentY);
                        this.view.setRotation(rotation);
                        callback.onDrag(swipeProgress(), swipeCliffDepth());
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // If the tracked finger lifts, tracking moves to the other pointer, and its
                    // position becomes the new down point so the card does not jump.
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        downX = event.getX(newPointerIndex);
                        downY = event.getY(newPointerIndex);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    int pointerCount = event.getPointerCount();
                    // The index is clamped to the pointer count so the read stays inside the
                    // event's pointers.
                    lastUpX = event.getX(Math.min(activePointerId, pointerCount - 1));
                    activePointerId = -1;
                    handleRelease(event);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void swipeLeft() {
        if (!animating) {
            swipeLeft(duration);
        }
    }

    /**
     * Programmatic swipes use viewWidth as the vertical translation instead of a drag line.
     */
    public void swipeLeft(long duration) {
        if (!animating) {
            animateOut(true, viewWidth, duration);
        }
    }

    public void swipeRight() {
        if (!animating) {
            swipeRight(duration);
        }
    }

    public void swipeRight(long duration) {
        if (!animating) {
            animateOut(false, viewWidth, duration);
        }
    }

    public void setDismissEnabled(boolean dismissEnabled) {
        this.dismissEnabled = dismissEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected interface SwipeCallback {
        void onSwipedLeft(Object token);

        void onSwipedRight(Object token);

        void onClick(MotionEvent event, View view, Object token);

        void onSwipeComplete();

        void onDrag(float progress, float xCliffDepth);
    }

}
