/*
 * Lays its children out side by side as pages the user drags between, with the first and last
 * pages joined in a loop. onInterceptTouchEvent decides when a horizontal drag starts;
 * onTouchEvent then moves the content and, on release, picks a target page and a speed through
 * computeSnapDuration and snapToNearestPage. scrollToPage starts the Scroller and updates
 * currentPage at once. computeScroll steps the animation each frame and tells the PageListener
 * when it ends, while dispatchDraw draws one page at rest or the two pages under the viewport
 * while moving.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ScrollLayoutView extends ViewGroup {

    private Scroller scroller;
    /**
     * 0 at rest, 1 while dragging or while a touch has caught a running animation; dispatchDraw
     * also reads it to draw two pages instead of one.
     */
    private int touchState = 0;
    /**
     * X of the last handled touch; onTouchEvent scrolls by the difference from it.
     */
    private float lastTouchX;
    private int touchSlop;
    /**
     * Target page: scrollToPage sets it when an animation starts, not when it ends, so during a
     * glide it already names the destination.
     */
    private int currentPage;
    private VelocityTracker velocityTracker;
    /**
     * Page before the latest change; computeScroll compares it with currentPage to choose the
     * listener method.
     */
    private int previousPage;
    private PageListener pageListener = null;

    public ScrollLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public ScrollLayoutView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);

        scroller = new Scroller(context);
        // Distance a finger must move before a drag starts, scaled for screen density.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 选择动画合适的时间
     *
     * @param velocity
     */
    public int computeSnapDuration(int velocity) {
        velocity = Math.abs(velocity);

        // Turns a fling speed into the speed scrollToPage divides by, in pixels per second. Speeds
        // between 1000 and 2000 are halved, those between 800 and 1000 become 500, and the result
        // is held to 100..2000. So 1500 gives 750, 900 gives 500, 3000 gives 2000 and 50 gives
        // 100; exactly 800 or 1000 passes unchanged.
        if (velocity > 1000 && velocity < 2000) {
            velocity = velocity / 2;
        } else if (velocity > 800 && velocity < 1000) {
            velocity = 500;
        }

        final int distanceInPixels = velocity;
        // The floor keeps the divisor in scrollToPage above zero for touch-driven calls.
        int duration = Math.max(100, distanceInPixels);

        duration = Math.min(2000, duration);

        return duration;
    }

    public void snapToNearestPage(int velocity) {

        int toPage = currentPage;

        // Moves one page only when dragged more than two fifths of a width from the current page's
        // origin. With width 480 the threshold is 192: scrollX 700 on page 2 (origin 960) is 260
        // away and lower, so the target is page 1.
        if (Math.abs(getScrollX() - (currentPage * getWidth())) > 2 * getWidth() / 5) {

            if (getScrollX() > currentPage * getWidth()) {
                // toPage can become -1 or getChildCount() here; scrollToPage treats those as
                // wrap-around.
                toPage++;
            } else {
                toPage--;
            }

        }

        scrollToPage(toPage, velocity);

    }

    @Override
    public void computeScroll() {

        // computeScrollOffset returns true while running, including the call on which the Scroller
        // reaches its end and marks itself finished. The listener therefore fires once per
        // completed animation; abortAnimation ends one without that call.
        if (scroller.computeScrollOffset()) {

            // 可以进行顺滑，否则直接跳到scroller的值
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Requests another frame so computeScroll keeps running until the animation ends.
            postInvalidate();

            if (scroller.isFinished() && pageListener != null) {

                // A jump of getChildCount() - 1 pages is a wrap between the ends: last to first
                // calls onPageBackward, first to last calls onPageForward. With two children a
                // wrap is a one-page step and takes the lower branch.
                if (currentPage != previousPage) {

                    // if we're flipping more than 1 page, we must be setting
                    // the page manually
                    if (Math.abs(currentPage - previousPage) > 1
                            && Math.abs(currentPage - previousPage) == getChildCount() - 1) {
                        if (currentPage < previousPage) {
                            pageListener.onPageBackward(getChildAt(currentPage),
                                    currentPage);
                        } else {
                            pageListener.onPageForward(getChildAt(currentPage),
                                    currentPage);
                        }
                    } else {

                        // A step to a higher index calls onPageBackward and a lower one
                        // onPageForward, so moving towards higher pages is reported the same way
                        // as wrapping past the last.
                        if (currentPage > previousPage) {
                            pageListener.onPageBackward(getChildAt(currentPage),
                                    currentPage);
                        } else {
                            pageListener.onPageForward(getChildAt(currentPage),
                                    currentPage);
                        }
                    }
                }
            }

        }

        super.computeScroll();
    }

    public void scrollToPage(int whichPage, int velocity) {


        // Each branch animates for |delta| * 1000 / velocity ms, so velocity must be non-zero; 480
        // px at 750 takes 640 ms. -1 is a move left past page 0: with 3 pages of 480 and scrollX
        // -100, the animation restarts from the equivalent 1340 and moves by -380 to the last page
        // at 960.
        if (whichPage == -1) { // left edge
            final int x = getChildCount() * getWidth() + getScrollX();
            final int delta = ((getChildCount() - 1) * getWidth()) - x;
            scroller.startScroll(x, 0, delta, 0, Math.abs(delta) * 1000 / velocity);
            previousPage = currentPage;
            currentPage = getChildCount() - 1;

        } else if (whichPage == getChildCount()) { // right edge
            // A move right past the last page: scrollX 1050 with 3 pages of 480 becomes -390 and
            // animates by +390 to page 0, the same picture shifted by one loop.
            final int x = getScrollX() - whichPage * getWidth();
            final int delta = -x;
            scroller.startScroll(x, 0, delta, 0, Math.abs(delta) * 1000 / velocity);

            previousPage = currentPage;
            currentPage = 0;
        } else {
            // normal operation
            if (getScrollX() != (whichPage * getWidth())) {
                final PageListener listener = pageListener;
                final int delta = (whichPage * getWidth()) - getScrollX();

                // Returning to the current page uses at least 350 px/s, so 200 px settles within
                // 571 ms.
                if (currentPage == whichPage) {
                    velocity = Math.max(350, velocity);
                }

                scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 1000 / velocity);

                previousPage = currentPage;
                currentPage = whichPage;

            }
        }
        // Starts the draw pass that calls computeScroll.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final long drawingTime = getDrawingTime();
        // At rest only the current page is drawn.
        if (touchState == 1 || !scroller.isFinished()) {

            final float scrollPos = (float) getScrollX() / getWidth();
            boolean leftToRight = scrollPos < currentPage;
            final int right = getChildCount();

            // upper is the page whose left part is in view (the last page when left of page 0),
            // lower the next one, wrapping to 0; the modulo needs at least one child.
            final int upper = scrollPos < 0 ? (right - 1) : Math.min((int) scrollPos, right - 1);
            final int lower = (upper + 1) % right;

            // On wrap, page 0 is drawn one strip-width right of the last page, and when left of
            // currentPage the canvas first shifts a strip-width left. With 3 pages of 480 at
            // scrollX -100, page 2 lands at -480..0 and page 0 at 0..480.
            if (lower == 0) {
                final int localWidth = getChildCount() * getWidth();

                if (leftToRight) {
                    canvas.translate(-localWidth, 0);
                }

                drawChild(canvas, getChildAt(upper), drawingTime);
                canvas.translate(localWidth, 0);
                drawChild(canvas, getChildAt(lower), drawingTime);

            } else {
                drawChild(canvas, getChildAt(upper), drawingTime);
                drawChild(canvas, getChildAt(lower), drawingTime);
            }
        } else {
            final View child = getChildAt(currentPage);

            drawChild(canvas, child, drawingTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Asks ancestors, on every event, not to intercept, so an enclosing scrolling parent
        // cannot take the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

       return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        // Once dragging, later moves go straight to onTouchEvent without re-checking.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
            return true;
        }

        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(lastTouchX - x);
                // Measured from the down position, since lastTouchX is not updated here.
                if (xDiff > touchSlop) {
                    touchState = 1;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                // A touch during a running animation is taken at once so the finger catches the
                // moving page.
                touchState = scroller.isFinished() ? 0 : 1;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = 0;
                break;
            default:
                break;
        }

        // True sends this and the following events to onTouchEvent.
        return touchState != 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int position = 0;

        for (int i = 0; i < getChildCount(); i++) {

            final View child = getChildAt(i);

            // GONE children take no space, so later pages move left to close the gap.
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(position, 0, position + childWidth, child.getMeasuredHeight());
                position += childWidth;
            }

        }

        // After a size change this view takes the first child's measured height; the cast requires
        // a RelativeLayout parent.
        if (changed && (getChildCount() > 0)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.height = getChildAt(0).getMeasuredHeight();
            setLayoutParams(params);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            // Children get this view's own specs, so under an exact width each page is as wide as
            // the view, which the page * getWidth() arithmetic relies on.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Obtained lazily and recycled on up or cancel, one tracker per gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                if (!scroller.isFinished()) {
                    // Stops a glide under the finger; currentPage already holds its target and no
                    // callback fires.
                    scroller.abortAnimation();
                }

                lastTouchX = x;

                break;
            case MotionEvent.ACTION_MOVE:
                // Content moves opposite to the finger with no bounds, so it can pass either end,
                // which dispatchDraw and scrollToPage handle as wrap-around.
                final int deltaX = (int) (lastTouchX - x);
                lastTouchX = x;

                scrollBy(deltaX, 0);
                break;

            case MotionEvent.ACTION_UP:
                final VelocityTracker tracker = velocityTracker;
                // Pixels per second; positive means the finger moved right.
                tracker.computeCurrentVelocity(1000);

                int velocityX = (int) tracker.getXVelocity();

                // Flings past 1000 px/s switch one page whatever the distance.
                if (velocityX > 1000) {
                    // flick left
                    scrollToPage(currentPage - 1, computeSnapDuration(velocityX));
                } else if (velocityX < -1000) {
                    // flick right
                    scrollToPage(currentPage + 1, computeSnapDuration(velocityX));
                } else {
                    snapToNearestPage(computeSnapDuration(velocityX));
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                touchState = 0;

                break;
            case MotionEvent.ACTION_CANCEL:

                velocityTracker.computeCurrentVelocity(1000);
                // Cancel snaps by distance only, ignoring flick direction.
                snapToNearestPage(computeSnapDuration((int) velocityTracker.getXVelocity()));

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                touchState = 0;

                break;
            default:
                break;
        }

        // Consuming every event keeps the whole gesture coming here.
        return true;
    }

    /**
     * Called from computeScroll after an animated page change finishes; the method chosen is
     * decided there.
     */
    public static interface PageListener {

        /**
         * Current page forwarded to it's right neighbor
         *
         * @param pageView
         * @param pageIndex
         */
        public void onPageForward(View pageView, int pageIndex);

        /**
         * Current page forwarded to it's left neighbor
         *
         * @param pageView
         * @param pageIndex
         */
        public void onPageBackward(View pageView, int pageIndex);
    }

}
