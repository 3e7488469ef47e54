/*
 * Shows one equal-weight tab per ViewPager page inside a horizontally scrolling strip and keeps
 * the tab and page selection in step. setViewPager binds the pager, registers this view as its
 * page listener and builds the tabs through updateTabs. Page selections come back through
 * onPageSelected into selectTab, which restyles every tab and posts a TabScrollRunnable for the
 * selected one. That pending runnable is shared with the attach and detach callbacks, so it is
 * reposted or cancelled along with the window. onMeasure derives tabWidth from the available width
 * and reselects the current tab when the measured width changes.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SquareIndicator extends HorizontalScrollView implements com.viewpagerindicator.PageIndicator {
    /** Title text used when no title is provided by the adapter. */
    private static final CharSequence EMPTY_TITLE = "";

    public SquareIndicator(Context context) {
        this(context, null);
    }

    public SquareIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);

        tabContainer = new com.viewpagerindicator.IcsLinearLayout(context, 2130772090);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    Runnable pendingScroll;
    /** Selected tab. */
    private int selectedIndex;
    /** Pager used in cooperation with this indicator. */
    ViewPager viewPager;
    /** Width of each tab as computed in onMeasure; -1 if not computed. */
    int tabWidth;
    TabListener tabListener;
    private final OnClickListener tabClickListener = new TabClickListener(this);

    private final com.viewpagerindicator.IcsLinearLayout tabContainer;

    private OnPageChangeListener pageListener;

    /**
     * Scrolls the tab to specified position.
     * 
     * @param index
     *            Index of the tab that should be selected.
     */
    private void selectTab(int index) {
        // setCurrentItem needs a bound pager, so selecting before setViewPager fails here.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        selectedIndex = index;
        viewPager.setCurrentItem(index);

        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            TabView child = (TabView) tabContainer.getChildAt(i);
            final boolean isSelected = (i == index);
            child.setSelected(isSelected);
            // Text size and color are reapplied to every tab on each call, so only the selected
            // tab is opaque white.
            child.setTextSize(13);
            child.setTextColor(isSelected ? Color.WHITE : Color.parseColor("#66ffffff"));
            if (isSelected) {
                View tab = tabContainer.getChildAt(index);
                // Only one scroll may be pending: the previous runnable is cancelled, so rapid
                // selections scroll only to the last tab.
                if (pendingScroll != null) {
                    removeCallbacks(pendingScroll);
                }
                pendingScroll = new TabScrollRunnable(this, tab);
                post(pendingScroll);
            }
        }
    }

    public final void updateTabs() {
        // Rebuilds every tab from the adapter; viewPager must already be bound, since its adapter
        // is read without a null check.
        tabContainer.removeAllViews();

        PagerAdapter adapter = viewPager.getAdapter();
        com.viewpagerindicator.IconPagerAdapter iconAdapter = null;
        if (adapter instanceof com.viewpagerindicator.IconPagerAdapter) {
            iconAdapter = (com.viewpagerindicator.IconPagerAdapter) adapter;
        }
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            int iconResId = 0;
            if (iconAdapter != null) {
                iconResId = iconAdapter.getIconResId(i);
            }
            TabView tab = new TabView(this, getContext());
            tab.index = i;
            tab.setFocusable(true);
            tab.setOnClickListener(tabClickListener);
            tab.setText(title);

            if (iconResId != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            }

            // Width 0 with weight 1 gives each tab an equal share of the container.
            tabContainer.addView(tab, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Clamps the selection when the page count has shrunk, e.g. index 4 with 3 pages becomes
        // 2; with no pages the index is left as it is.
        if (selectedIndex >= count && count > 0) {
            selectedIndex = count - 1;
        }
        selectTab(selectedIndex);
        requestLayout();
    }

    public final void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing, so adapter changes on it need a direct updateTabs
        // call.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detaches the old pager so it stops reporting to this indicator.
            viewPager.setOnPageChangeListener(null);
        }
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        view.setOnPageChangeListener(this);
        updateTabs();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll that was cancelled on detach is posted again once the view is reattached.
        if (pendingScroll != null) {
            post(pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int specMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width makes the strip fill the viewport; only then is a width change treated as
        // a resize that needs recentering.
        final boolean lockedExpanded = specMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int count = tabContainer.getChildCount();
        // With more than two tabs each gets 40% of the available width, and with two each gets
        // half: at 500 px that is 200 or 250. One tab or an unspecified width leaves tabWidth at
        // -1.
        if (count > 1 && (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST)) {
            if (count > 2) {
                tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            tabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            selectTab(selectedIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Page events are forwarded to pageListener only when one is set.
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

}
