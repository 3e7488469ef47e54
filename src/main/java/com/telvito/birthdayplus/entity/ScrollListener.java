package com.telvito.birthdayplus.entity;

/**
 * Told whether a scrolling view has left its top (true) or is back at it (false).
 */
public interface ScrollListener {
    void onScrollChanged(boolean scrolled);
}
