/*
 * A ViewPager that, while stepin is true (the default), intercepts every touch, so its pages'
 * children receive none. Each event runs through a GestureDetector that reports single taps to a
 * SingleTapListener. Only onSingleTapUp claims an event; the down event, scrolls and flings fall
 * through to ViewPager's own paging. setStepin(false) restores normal interception.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class mViewPager extends ViewPager {
    private String tag = "mViewPager";
    private boolean stepin = true;
    GestureDetector gestureDetector;
    SingleTapListener singleTapListener;

    public interface SingleTapListener {
        void onSingleTap();
    }

    public mViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    private void initGestureDetector() {
        stepin = true;
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }

                // Returning true makes onTouchEvent consume this up event, so ViewPager's own
                // handling never sees it.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    public boolean getStepin() {
        return stepin;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With stepin true, the pager claims every gesture at its start, before any child can
        // handle it.
        if (stepin) {
            return true;
        } else {

            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }

        return super.onTouchEvent(ev);
    }

    public void setSingleTapListener(SingleTapListener singleTapListener) {
        // A null argument is ignored, so this setter cannot clear a listener once one is set.
        if (singleTapListener != null) {
            this.singleTapListener = singleTapListener;
        }
    }

    public void setStepin(boolean stepin) {
        this.stepin = stepin;
    }
}
