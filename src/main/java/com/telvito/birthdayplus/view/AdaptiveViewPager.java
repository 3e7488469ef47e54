/*
 * A ViewPager whose height follows the measured height of the registered view for the current
 * page. Callers register page views with putPageView and call updatePageHeight when the page
 * changes. onMeasure measures that page view with no height limit and sets the pager to exactly
 * that height. canScroll and canTouch gate scrolling, hover interception and touch handling.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AdaptiveViewPager extends ViewPager implements Serializable {

    /**
     * Keyed by page index. The size checks assume keys run from 0 with no gaps.
     */
    private HashMap<Integer, View> pageViews;
    private int pageHeight;
    private int pageIndex;
    private boolean canScroll;
    private boolean canTouch;

    public AdaptiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        canScroll = true;
        canTouch = true;
        this.pageHeight = 0;
        this.pageViews = new LinkedHashMap<>();
    }

    public void updatePageHeight(int index) {
        this.pageIndex = index;
        if (this.pageViews.size() > index) {
            // The cast requires the parent to be a LinearLayout. pageHeight is whatever the last
            // measure found.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.pageHeight);
            } else {
                layoutParams.height = this.pageHeight;
            }
            // Setting the params requests a new layout, and its onMeasure measures the page at the
            // new pageIndex.
            setLayoutParams(layoutParams);
        }
    }

    public void putPageView(int index, View view) {
        this.pageViews.put(index, view);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent motionEvent) {
        // Hover interception depends on canScroll, while touch interception below depends on
        // canTouch.
        return this.canScroll && super.onInterceptHoverEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return this.canTouch && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.pageViews.size() > this.pageIndex) {
            View view = this.pageViews.get(Integer.valueOf(this.pageIndex));
            // UNSPECIFIED lets the page report its full content height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            this.pageHeight = view.getMeasuredHeight();
        }
        // If no view is registered for the current index, the previous pageHeight stays, and it
        // starts at 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.pageHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.canTouch && this.canScroll && super.onTouchEvent(motionEvent);
    }

    @Override
    public void scrollTo(int x, int y) {
        // When scrolling is off, every scrollTo is dropped, including ones made from code, so the
        // page offset stays fixed.
        if (this.canScroll) {
            super.scrollTo(x, y);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }
}
