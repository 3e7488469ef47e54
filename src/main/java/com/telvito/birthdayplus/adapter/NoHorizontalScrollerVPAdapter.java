/*
 * Backs a ViewPager with a fixed, caller-supplied list of fragments and returns the listed
 * instance for each position.
 */
package com.telvito.birthdayplus.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class NoHorizontalScrollerVPAdapter extends FragmentPagerAdapter {
	private List<Fragment> datas =null;

	public NoHorizontalScrollerVPAdapter(FragmentManager fm,List<Fragment> data) {
		super(fm);
		datas = data;
	}

	@Override
	public int getCount() {
			return datas.size();
	}

	@Override
	public Fragment getItem(int position) {
		return datas.get(position);
	}


	/**
	 * Only defers to FragmentPagerAdapter, which detaches the fragment so it can be reattached
	 * when its page returns.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
