/*
 * Feeds a tab pager from a fixed list of fragments and matching titles; the page count follows the
 * fragment list.
 */
package com.telvito.birthdayplus.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 类描述:
 * tab适配器
 */

public class FragmentsAdapter extends FragmentPagerAdapter {

    private List<Fragment> list_fragment;
    private String[] list_Title;

    public FragmentsAdapter(FragmentManager fm, List<Fragment> list_fragment, String[] list_Title) {
        super(fm);
        this.list_fragment = list_fragment;
        this.list_Title = list_Title;
    }

    @Override
    public Fragment getItem(int position) {
        return list_fragment.get(position);
    }

    @Override
    public int getCount() {
        return list_fragment.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // A title array needs at least as many entries as there are fragments. Without an array,
        // every tab gets an empty title.
        return list_Title == null ? "" : list_Title[position];
    }

}
