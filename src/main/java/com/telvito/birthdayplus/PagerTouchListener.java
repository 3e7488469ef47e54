package com.telvito.birthdayplus;

import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the surrounding pull-to-refresh scroll view from taking a swipe meant for the banner pager.
 */
class PagerTouchListener implements View.OnTouchListener {
    private final CakeMainActivity activity;
    private final ViewPager pager;

    PagerTouchListener(CakeMainActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        boolean swiping = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        if (pager.getParent() != null) {
            pager.getParent().requestDisallowInterceptTouchEvent(swiping);
        }
        return false;
    }
}
