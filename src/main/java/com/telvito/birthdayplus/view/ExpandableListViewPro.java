/*
 * An ExpandableListView that handles touches in dispatchTouchEvent to slide a header view by
 * changing its top margin. Dragging down moves the margin toward 0 and re-enables the list.
 * Dragging up moves it toward maxTopMargin and disables the list until that limit is reached. It
 * then passes every event on to the normal dispatch. headerView is read on each event while the
 * scroller is idle, so it must be set before touches arrive.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Scroller;

public class ExpandableListViewPro extends ExpandableListView {
    FlingTracker flingTracker;
    int downLeft;
    int downBottom;// 下拉开始的位置

    float downY;// 第一次摁下坐标
    float downX;
    float moveY;
    float moveX;
    /**
     * Snapshots of the header and view geometry, taken at ACTION_DOWN.
     */
    int headerHeight;
    int viewHeight;
    int viewWidth;
    View headerView;
    /**
     * Set on ACTION_UP. The shown code never resets it.
     */
    boolean released;// 是否已抬起

    private boolean scrollEnabled = true;
    private Context context;
    private Scroller scroller;
    private int maxTopMargin;

    public ExpandableListViewPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(this.context);
    }

    public ExpandableListViewPro(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        scroller = new Scroller(this.context);
    }


    /**
     * 事件分发：在dispatch中拦截
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        int action = ev.getAction();
        // While the scroller is still moving, the event goes straight to onTouchEvent, skipping
        // both the header logic and the dispatch to child views.
        if (!scroller.isFinished()) {
            ret = super.onTouchEvent(ev);
        } else {
            moveX = ev.getX();
            moveY = ev.getY();
            int top = headerView.getTop();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downLeft = headerView.getLeft();
                    downBottom = headerView.getBottom();
                    viewWidth = getWidth();
                    viewHeight = getHeight();
                    headerHeight = headerView.getHeight();
                    // 记录按下时候的坐标
                    downX = moveX;
                    downY = moveY;
                    // A new tracker for each gesture, anchored at the header's current bottom-left
                    // corner, with a second point 200 px lower.
                    flingTracker = new FlingTracker(this, headerView.getLeft(), headerView.getBottom(), headerView.getLeft(), headerView.getBottom() + 200);
                    break;
                case MotionEvent.ACTION_UP:
                    released = true;

                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    MarginLayoutParams layoutParams = (MarginLayoutParams) headerView.getLayoutParams();
                    // Positive when the finger has moved up. Within 5 px either way nothing
                    // changes. A press at y=300 moved to y=290 gives 10 and takes the upward
                    // branch.
                    float offsetY = downY - moveY;
                    int t = flingTracker.getOffset(moveY - downY);
                    System.out.println("t-------------------------->" + t);
                    System.out.println("getTop-------------------------->" + getTop());
                    if (lastOffset != 0) {
                        if (t - lastOffset > 0) {
                            System.out.println("向下");
                        } else {
                            System.out.println("向上");
                        }
                    }
                    if (offsetY <= -5) { // 下拉
                        scrollEnabled = true;
                        ExpandableListViewPro.this.setEnabled(true);
                        if (layoutParams.topMargin <= 0) {
                            // Each MOVE event shifts the margin by a fixed 15 px, whatever the
                            // distance moved, so the speed follows the event rate. From -40 it
                            // goes to -25, then -10, then is clamped to 0.
                            layoutParams.topMargin += 15;
                            if (layoutParams.topMargin > 0) {
                                layoutParams.topMargin = 0;
                            }
                            headerView.setLayoutParams(layoutParams);
                        }
                    } else if (offsetY > 5) { // 向上
                        ExpandableListViewPro.this.setEnabled(false);
                        if (layoutParams.topMargin >= maxTopMargin) {
                            // The mirror of the downward case, clamped at maxTopMargin. Reaching
                            // the limit turns the list back on.
                            layoutParams.topMargin -= 15;
                            if (layoutParams.topMargin < maxTopMargin) {
                                layoutParams.topMargin = maxTopMargin;
                                ExpandableListViewPro.this.setEnabled(true);
                            }
                            headerView.setLayoutParams(layoutParams);
                        }
                    }
                    lastOffset = t;
                    break;
            }
            // Called after the header change, so children and the list's own scrolling still see
            // the same event.
            ret = super.dispatchTouchEvent(ev);

        }
        return ret;
    }

    /**
     * The tracker result from the previous MOVE, compared only to log the direction.
     */
    private int lastOffset;

    @Override
    public void computeScroll() {

        // Reads the scroller's position without applying it to any view.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            System.out.println("x=" + x);
            System.out.println("y=" + y);
        }


    }


}
