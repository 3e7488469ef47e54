// Stand-in for MagicHeaderViewPager's OuterPagerAdapter: an adapter that passes the pager on to its pages.
package com.culiu.mhvp.core;

public interface OuterPagerAdapter {
    void setOuterScroller(OuterScroller outerScroller);
}
