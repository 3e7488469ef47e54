// Stand-in for MagicHeaderViewPager's OuterScroller: the pager that owns the header and the inner lists.
package com.culiu.mhvp.core;

public interface OuterScroller {
    int getHeaderHeight();
}
