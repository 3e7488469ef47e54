// Stand-in for MagicHeaderViewPager's InnerScroller: a scrollable page inside the pager.
package com.culiu.mhvp.core;

public interface InnerScroller {
    void register2Outer(OuterScroller outerScroller, int index);
}
