/*
 * A ViewPager whose paging can be switched off by two flags. canTouch controls both touch
 * interception and touch handling. canScroll controls touch handling, hover interception and every
 * scrollTo call.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private boolean canScroll = true;
    private boolean canTouch = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return canScroll && super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return canTouch && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canTouch && canScroll && super.onTouchEvent(ev);
    }

    /**
     * With canScroll false, any scrollTo is dropped, so the pages stay put whether the scroll
     * comes from a drag or from code.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (canScroll) {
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
