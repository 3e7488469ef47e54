// Stand-in for MagicHeaderViewPager's MagicHeaderViewPager: header views, then a tabs area the subclass fills in
// initTabsArea, then a ViewPager, stacked vertically. The header does not collapse on scroll here.
package com.culiu.mhvp.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.culiu.mhvp.core.tabs.com.astuetz.PagerSlidingTabStrip;

public abstract class MagicHeaderViewPager extends FrameLayout implements OuterScroller {
    private final LinearLayout headerContainer;
    private final LinearLayout tabsContainer;
    private final ViewPager viewPager;
    private View tabsArea;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public MagicHeaderViewPager(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        column.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(tabsContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initTabsArea(tabsContainer);
    }

    protected abstract void initTabsArea(LinearLayout container);

    public void setTabsArea(View tabsArea) {
        this.tabsArea = tabsArea;
    }

    public void setPagerSlidingTabStrip(PagerSlidingTabStrip strip) {
        this.tabStrip = strip;
    }

    public void addHeaderView(View header) {
        headerContainer.addView(header);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        if (adapter instanceof OuterPagerAdapter) {
            ((OuterPagerAdapter) adapter).setOuterScroller(this);
        }
        viewPager.setAdapter(adapter);
        if (tabStrip != null) {
            tabStrip.setViewPager(viewPager);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public int getHeaderHeight() {
        return headerContainer.getHeight();
    }
}
