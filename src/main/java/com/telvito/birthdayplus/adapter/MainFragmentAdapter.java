/*
 * Builds pager pages from a list of tab entities. Tabs of type "uri" get a web-page fragment, and
 * every other type gets a home-tab fragment, with titles kept in the same order. All fragments are
 * created up front in the constructor and served by position. When the pager instantiates a page,
 * the adapter passes it the outer scroller given to setOuterScroller, linking its inner scrolling
 * to a shared outer container.
 */
package com.telvito.birthdayplus.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.culiu.mhvp.core.InnerScrollerContainer;
import com.culiu.mhvp.core.OuterPagerAdapter;
import com.culiu.mhvp.core.OuterScroller;
import com.telvito.birthdayplus.entity.MainTabEntity;
import com.telvito.birthdayplus.fragement.HomeTabFragment;
import com.telvito.birthdayplus.fragement.WebTabFragment;

import java.util.ArrayList;

public class MainFragmentAdapter extends FragmentPagerAdapter implements OuterPagerAdapter {

    /**
     * Titles and fragments are filled in the same loop, so index i in one matches index i in the
     * other. getCount reads titles.
     */
    private ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private OuterScroller mOuterScroller;
    private int currentPosition;
    public MainFragmentAdapter(FragmentManager fm, ArrayList<MainTabEntity> list) {
        super(fm);
        fragments.clear();
        titles.clear();
        for (MainTabEntity entity : list) {
            // "uri".equals also handles a null type, which yields a home tab.
            if("uri".equals(entity.getType())){
                fragments.add(WebTabFragment.newInstance(entity));
            }else{
                fragments.add(HomeTabFragment.newInstance(entity));
            }
            titles.add(entity.getTitle());
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Records the position of the latest getItem call. FragmentPagerAdapter calls getItem when
        // it creates fragments, including neighbouring pages, so this need not be the page on
        // screen.
        currentPosition=position;
        return fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }



    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // super returns the fragment the FragmentManager already holds for this position, or else
        // the one from getItem.
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, position);
        // The outer scroller and page position go to fragments implementing InnerScrollerContainer only once a
        // scroller has been set.
        if (mOuterScroller != null && fragment instanceof InnerScrollerContainer) {
            ((InnerScrollerContainer) fragment).setOuterScroller(mOuterScroller, position);
        }
        return fragment;
    }



    @Override
    public void setOuterScroller(OuterScroller outerScroller) {
        // Affects only pages instantiated after this call.
        mOuterScroller = outerScroller;
    }
}
