package com.telvito.birthdayplus.view;

/**
 * Told about every scroll of a MyParallaxScrollView, with the new and the old scroll position.
 */
public interface ParallaxScrollListener {
    void onScroll(int l, int t, int oldl, int oldt);
}
