package com.telvito.birthdayplus.view;

import android.view.MotionEvent;

/**
 * Sees every touch event of a MyParallaxScrollView before the scroll view handles it.
 */
public interface TouchInterceptor {
    boolean onTouch(MotionEvent ev);
}
