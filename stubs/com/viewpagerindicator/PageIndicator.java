// Stand-in for ViewPagerIndicator's (JakeWharton) PageIndicator: an indicator that follows a ViewPager.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);
}
