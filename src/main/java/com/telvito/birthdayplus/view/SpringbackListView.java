/*
 * Extends ListView to watch pulls that begin while the first item is visible. When the finger
 * lifts after a pull of more than 200 pixels, it reports to a SpringbackListener. pullStartY holds
 * the y where the pull began, with 0 meaning no pull in progress. It is set on ACTION_DOWN, or on
 * the first ACTION_MOVE that sees the first item. Upward drags from that point are swallowed when
 * overscrollUpEnabled is false.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SpringbackListView extends ListView implements Runnable {

    private float pullStartY = 0f;
    private SpringbackListener springbackListener;
    private boolean overscrollUpEnabled = true;

    public SpringbackListView(Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpringbackListView(Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: a pull from y 100 released at y 350 moved 250 > 200, so the listener
                // gets false; the event then still goes on to ListView below.
                if (pullStartY != 0f && (ev.getY() - pullStartY) > 200f) {
                    if (springbackListener != null) {
                        springbackListener.onSpringback(false);
                    }
                } else if (overscrollUpEnabled && (ev.getY() - pullStartY) < 0f) {
                    // An upward release is passed to ListView and then consumed here, with the
                    // pull state cleared.
                    super.onTouchEvent(ev);
                    pullStartY = 0f;
                    return true;
                }
                pullStartY = 0f;
                break;
            case MotionEvent.ACTION_DOWN:
                if (getFirstVisiblePosition() == 0) {
                    pullStartY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullStartY == 0f && getFirstVisiblePosition() == 0) {
                    pullStartY = ev.getY();
                }
                // Returning true without calling ListView drops upward moves during a pull, so the
                // list does not scroll with them.
                if (pullStartY != 0f && !overscrollUpEnabled && (ev.getY() - pullStartY) < 0f) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 回滚，回到top
     */
    @Override
    public void run() {
        // Resets this view's own scroll offset to 0, 0; as a Runnable it can be posted to run
        // later.
        scrollTo(0, 0);
    }

    public void setOnSpringbackListener(SpringbackListener springbackListener) {

        this.springbackListener = springbackListener;
    }

    public void setOverscrollUpEnabled(boolean enabled) {
        this.overscrollUpEnabled = enabled;
    }

    public interface SpringbackListener {
        /**
         * 下拉超过阈值后松手时回调
         *
         * @param isRefresh 是否刷新
         */
        void onSpringback(boolean isRefresh);

    }
}
