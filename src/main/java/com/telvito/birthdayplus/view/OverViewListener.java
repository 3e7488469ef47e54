package com.telvito.birthdayplus.view;

/**
 * Told by OverView when its scroll view reaches the anchor's top and when it scrolls back above
 * it.
 */
public interface OverViewListener {
    void onReachTop();

    void onLeaveTop();
}
