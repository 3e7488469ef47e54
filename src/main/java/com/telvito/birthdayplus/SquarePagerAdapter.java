package com.telvito.birthdayplus;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvito.birthdayplus.entity.SquareCategory;
import com.telvito.birthdayplus.fragement.SquareFragment;

import java.util.ArrayList;

/**
 * The square's pages: one post list per channel, titled with the channel's name.
 */
class SquarePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<SquareCategory> categories = new ArrayList<>();

    SquarePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    ArrayList<SquareCategory> getCategories() {
        return categories;
    }

    void setCategories(ArrayList<SquareCategory> list) {
        categories.clear();
        categories.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return SquareFragment.newInstance(categories.get(position).getId(), 0);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
