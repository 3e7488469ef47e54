package com.telvito.birthdayplus.view;

/**
 * Offered every over-scroll of a MyParallaxScrollView; returning true claims it, so the scroll
 * view does not apply it itself.
 */
public interface ScrollInterceptor {
    boolean overScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
}
