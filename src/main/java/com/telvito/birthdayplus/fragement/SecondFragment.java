/*
 * Hosts three home pages (NewMovementFragment, BirthFragment, CalendarFragment) in a ViewPager
 * linked to a TabLayout. It also wires a button that opens SubscriptionManager, shown only on the
 * first tab, and an add button that opens NewAddActivity. The fragments list is filled in
 * setupViews once the activity is created. The inner adapter reads that list, and so does each
 * refresh and pause method, which passes the parent's calls on to the page under the selected tab.
 * Refreshing the current page on resume or refresh is throttled by shouldRefresh through
 * lastRefreshTime.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.NewAddActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SubscriptionManager;
import com.telvito.birthdayplus.service.SyncService;
import com.telvito.birthdayplus.utils.UiUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

public class SecondFragment extends BaseHomeFragment {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.manager)
    LinearLayout manager;

    @BindView(R.id.add)
    ImageView ivAdd;

    /**
     * Page order here must match the titles in TabPagerAdapter.loadTitles, since tab positions,
     * showDefaultTab and the manager visibility check all index into it; instantiateItem may also
     * swap entries for restored fragments.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.second_fragment_layout, null);
        ButterKnife.bind(this, view);
        // Each click is passed to VdsAgent before SubscriptionManager is opened.
        manager.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startActivity(new Intent(getActivity(), SubscriptionManager.class));

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the ButterKnife-bound views already exist here.
        setupViews();
    }

    private void setupViews() {
        // Cleared first so that a second call does not leave six pages in the list.
        fragments.clear();
        fragments.add(NewMovementFragment.newInstance());
        fragments.add(BirthFragment.newInstance());
        fragments.add(CalendarFragment.newInstance());

        // A limit of 4 is more than the two neighbours any of the three pages can have, so every
        // page stays created once it has loaded.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));

        // Tabs are built from the adapter's page titles, so the adapter must be set first, and the
        // tabs must exist before setTabMargins walks them.
        tabLayout.setupWithViewPager(viewPager);
        // 25dp is converted to pixels and used as both the left and right margin.
        int px = UiUtil.dip2px(getContext(), 25.0F);

        setTabMargins(tabLayout, px, px);

        // On selection, the page at the new position is refreshed, then the pager moves to it;
        // manager is visible only for position 0.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                refreshSelectedFragment();
                viewPager.setCurrentItem(tab.getPosition());
                manager.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), NewAddActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * getItem and getCount read the outer fragments list, while the titles are kept in a separate
     * list of three entries.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles;


        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = new ArrayList<>();
            loadTitles();
        }

        public void loadTitles() {
            titles.clear();
            titles.add("动态");
            titles.add("朋友");
            titles.add("日历");
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager may hand back a page restored by the fragment manager; keep the list in step.
            Fragment page = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, page);
            return page;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Refreshes the page at the pager's current index; any exception, such as from a page that is
     * not a BaseHomeFragment, is dropped silently.
     */
    private void refreshCurrentFragment() {
        try {
            ((BaseHomeFragment) fragments.get(viewPager.getCurrentItem())).onRefresh();
        } catch (Exception e) {

        }
    }

    /**
     * Zero means no time has been recorded; onResume and onRefresh set it before they call
     * shouldRefresh.
     */
    private long lastRefreshTime = 0;

    // Allows a refresh unless the last one was on the same day of the month and less than six hours apart
    private boolean shouldRefresh() {
        // Example: a last refresh on day 12 at hour 9, checked on day 12 at hour 14, gives a
        // difference of 5, so it returns false. At hour 16 the difference is 7, so it returns true
        // and records the current time. Only the day of month and the hour are compared.
        boolean br = true;
        // With a zero timestamp it returns true and records no time.
        if (lastRefreshTime != 0) {
            Calendar calendar = Calendar.getInstance();
            int curHour = calendar.get(Calendar.HOUR_OF_DAY);
            int curDay = calendar.get(Calendar.DATE);
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(lastRefreshTime);
            int lastDay = lastCalendar.get(Calendar.DATE);
            int lastHour = lastCalendar.get(Calendar.HOUR_OF_DAY);
            if (curDay == lastDay
                    && Math.abs(lastHour - curHour) < 6) {
                br = false;
            }
            if (br) {
                lastRefreshTime = System.currentTimeMillis();
            }
        }
        return br;

    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the timestamp is set to now, so shouldRefresh sees the same day and
        // hour and skips the refresh; later resumes refresh once at least six hours apart.
        if (lastRefreshTime == 0) {
            lastRefreshTime = System.currentTimeMillis();
        }
        if (shouldRefresh()) {
            refreshCurrentFragment();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshSelectedFragment();
        // A target tab set through the base class is applied once and then reset to -1, which
        // means none.
        if (getTargetTab() != -1) {
            viewPager.setCurrentItem(getTargetTab());
            setTargetTab(-1);
        }
        try {
            // Each refresh starts SyncService; a failure to start is printed and otherwise
            // ignored.
            getActivity().startService(new Intent(getActivity(), SyncService.class));
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (lastRefreshTime == 0) {
            lastRefreshTime = System.currentTimeMillis();
        }
        if (shouldRefresh()) {
            refreshCurrentFragment();
        }


    }

    /**
     * Only the page whose index equals the selected tab position gets onRefresh, and unlike
     * refreshCurrentFragment the cast is not guarded.
     */
    private void refreshSelectedFragment() {
        for (int i = 0; i < fragments.size(); i++) {
            if (tabLayout.getSelectedTabPosition() == i) {
                ((BaseHomeFragment) fragments.get(i)).onRefresh();
            }
        }
    }

    @Override
    public void onSelectedPause() {
        super.onSelectedPause();
        // The pause is forwarded only to the page under the selected tab.
        for (int i = 0; i < fragments.size(); i++) {
            if (tabLayout.getSelectedTabPosition() == i) {
                ((BaseHomeFragment) fragments.get(i)).onSelectedPause();
            }
        }
    }

    @Override
    public void showDefaultTab() {
        super.showDefaultTab();
        // viewPager is null until the views are bound, so an earlier call does nothing.
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }

    // Reaches the private tab strip of the TabLayout to give every tab equal width and the given margins
    public static void setTabMargins(TabLayout tabs, int leftDip, int rightDip) {
        // The field is looked up by its declared name on the runtime class; if it is not found,
        // the first child of the TabLayout is used as the strip instead.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (tabStrip != null) {
            tabStrip.setAccessible(true);
        }
        LinearLayout llTab = null;
        try {
            llTab = tabStrip != null ? (LinearLayout) tabStrip.get(tabs) : (LinearLayout) tabs.getChildAt(0);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Each tab view loses its padding and gets width 0 with weight 1, so all tabs share the
        // strip's width equally; the margins are applied as pixels exactly as passed.
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = leftDip;
            params.rightMargin = rightDip;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
