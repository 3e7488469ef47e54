/*
 * Hosts two FollowingFragment pages in a ViewPager with matching tabs and opens on the page given
 * by the "position" extra. initViews fills the fragment list before it creates the adapter. The
 * adapter reads that outer list for its count and pages, and keeps its own two titles in the same
 * order.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.fragement.FollowingFragment;

import java.util.ArrayList;

public class FunsListActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    ArrayList<FollowingFragment> fragments = new ArrayList<>();
    int currentPosition = 0;

    /**
     * No id is given here; the generated binding class attaches this to the back icon.
     */
    @OnClick
    public void dofinish() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before the layout is set by setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funs_list);
        ButterKnife.bind(this);
        currentPosition = getIntent().getIntExtra("position", 0);
        initViews();
    }

    private void initViews() {
        ImageView backv = (ImageView) findViewById(com.netease.nim.uikit.R.id.iv_back);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_view);
        // The true instance is page 0 and pairs with the first title; a "position" of 1 opens the
        // false instance.
        fragments.add(FollowingFragment.newInstance(true));
        fragments.add(FollowingFragment.newInstance(false));
        viewPager.setAdapter(new FunsPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Pages come from the activity's fragments list, so that list must be filled before this
     * adapter is set on the pager.
     */
    public class FunsPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titles = new ArrayList<>();

        public FunsPagerAdapter(FragmentManager fm) {
            super(fm);
            initTitles();
        }

        public void initTitles() {
            titles.clear();
            titles.add("关注");
            titles.add("粉丝");
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed by the same position as fragments, so the two lists must stay the
            // same length.
            return titles.get(position);
        }

    }
}
