// Stand-in for Slidr's (r0adkll) SlidrListener: hears the slide-to-close panel's state, progress, opening and closing
// (onSlideClosed returns true when it handles the close itself).
package com.r0adkll.slidr.model;

public interface SlidrListener {
    void onSlideStateChanged(int state);

    void onSlideChange(float percent);

    void onSlideOpened();

    boolean onSlideClosed();
}
