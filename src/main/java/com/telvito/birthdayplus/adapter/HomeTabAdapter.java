package com.telvito.birthdayplus.adapter;

import androidx.fragment.app.FragmentManager;

import com.telvito.birthdayplus.entity.HomeTab;
import com.telvito.birthdayplus.entity.MainTabEntity;

import java.util.ArrayList;

/**
 * The home tab pager over HomeTab entries: each tab becomes a main tab (name as title, same type)
 * and gets its page from MainFragmentAdapter.
 */
public class HomeTabAdapter extends MainFragmentAdapter {

    public HomeTabAdapter(FragmentManager fm, ArrayList<HomeTab> tabs) {
        super(fm, toMainTabs(tabs));
    }

    private static ArrayList<MainTabEntity> toMainTabs(ArrayList<HomeTab> tabs) {
        ArrayList<MainTabEntity> list = new ArrayList<MainTabEntity>();
        for (HomeTab tab : tabs) {
            MainTabEntity entity = new MainTabEntity();
            entity.setTitle(tab.getName());
            entity.setType(tab.getType());
            list.add(entity);
        }
        return list;
    }
}
