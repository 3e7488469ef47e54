// Stand-in for MagicHeaderViewPager's InnerScrollerContainer: a page (fragment) told which pager holds it and
// at which position, and asked for its scrollable inner view.
package com.culiu.mhvp.core;

public interface InnerScrollerContainer {
    void setOuterScroller(OuterScroller outerScroller, int myPosition);

    default InnerScroller getInnerScroller() {
        return null;
    }
}
