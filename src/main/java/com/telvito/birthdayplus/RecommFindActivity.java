/*
 * Shows a pager with one ImportAllFragment page under a TabLayout linked to it, plus a back button
 * that finishes the activity. onCreate sets the layout and has ButterKnife fill the view fields
 * before setupViews uses them. TabPagerAdapter reads its pages from the activity's fragments list,
 * and setTabMargins reshapes the tabs once they exist.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.fragement.BaseFragment;
import com.telvito.birthdayplus.fragement.ImportAllFragment;
import com.telvito.birthdayplus.utils.AppConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class RecommFindActivity extends BaseMainActivity {
    /**
     * Pages served by TabPagerAdapter by position; getCount is its size, so the list is filled
     * before the adapter is set.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList();
    private int selectedTab = 0;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tab_option)
    TabLayout tabOption;

    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Looked up by the same position as fragments, so it needs at least as many entries or
         * getPageTitle throws IndexOutOfBoundsException.
         */
        private ArrayList<String> titles;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.titles = new ArrayList();
            loadTitles();
        }

        public void loadTitles() {
            this.titles.clear();
            this.titles.add("想知道");
        }

        @Override
        public int getCount() {
            return RecommFindActivity.this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }

        @Override
        public Fragment getItem(int i) {
            return RecommFindActivity.this.fragments.get(i);
        }
    }

    // Reaches the TabLayout's private tab strip so every tab gets an equal share of the width and the given margins.
    public static void setTabMargins(TabLayout tabLayout, int leftMargin, int rightMargin) {
        Field field;
        try {
            // getDeclaredField looks only at the runtime class's own fields, so for a TabLayout
            // subclass the lookup fails and the method returns without change.
            field = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            field = null;
        }
        if (field == null) {
            return;
        }
        field.setAccessible(true);
        LinearLayout linearLayout = null;
        try {
            linearLayout = (LinearLayout) field.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View childAt = linearLayout.getChildAt(i);
            // Padding is cleared so the margins alone separate the tabs.
            childAt.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip's width left after
            // margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            layoutParams.leftMargin = leftMargin;
            layoutParams.rightMargin = rightMargin;
            childAt.setLayoutParams(layoutParams);
            childAt.invalidate();
        }
    }

    private void setupViews() {
        this.fragments.clear();
        this.fragments.add(new ImportAllFragment());
        this.pager.setOffscreenPageLimit(4);
        this.pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // Creates one tab per adapter page from getPageTitle, so it must follow setAdapter, and
        // setTabMargins must follow it because the strip has no tabs before this.
        this.tabOption.setupWithViewPager(this.pager);
        // 25 dp converted to pixels and used on both sides, so neighbouring tabs sit 50 dp apart.
        int i = AppConfig.dipToPx(this, 25.0f);
        setTabMargins(this.tabOption, i, i);
        this.tabOption.getTabAt(this.selectedTab).select();
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommFindActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492996);
        ButterKnife.bind(this);
        setupViews();
    }
}
