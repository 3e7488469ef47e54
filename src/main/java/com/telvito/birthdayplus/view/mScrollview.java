/*
 * ScrollView subclass that forwards each scroll-position change to an optional OnScrollListener
 * with the new and previous offsets, then lets ScrollView handle it. Both XML constructors are
 * supported.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class mScrollview extends ScrollView {
    private float lastY;

    public interface OnScrollListener {
        /**
         * @param scrollView 带滚动条的控件视图
         * @param x          滚动条当前的x坐标
         * @param y          滚动条当前的y坐标
         * @param oldx       滚动条原来的x坐标
         * @param oldy       滚动条原来的y坐标
         */
        public void onScrolled(mScrollview scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Optional and null by default, in which case scroll changes are not reported.
     * setOnScrollListener replaces it.
     */
    OnScrollListener scrollListener;


    public mScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public mScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {

    }

    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is called before super.onScrollChanged, so it sees the new offsets before
        // ScrollView's own handling runs.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            ev.getY();
            lastY = ev.getY();
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }
}
