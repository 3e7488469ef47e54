package com.telvito.birthdayplus.view;

import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Scrolls a tab strip so that the given tab sits in its middle, then clears the strip's pending
 * scroll.
 */
class TabScrollRunnable implements Runnable {

    private final HorizontalScrollView strip;
    private final View tab;

    TabScrollRunnable(HorizontalScrollView strip, View tab) {
        this.strip = strip;
        this.tab = tab;
    }

    @Override
    public void run() {
        if (tab != null) {
            int scrollPos = tab.getLeft() - (strip.getWidth() - tab.getWidth()) / 2;
            strip.smoothScrollTo(scrollPos, 0);
        }
        if (strip instanceof SquareIndicator) {
            ((SquareIndicator) strip).pendingScroll = null;
        } else if (strip instanceof NewsPageIndicator) {
            ((NewsPageIndicator) strip).scrollRunnable = null;
        }
    }
}
