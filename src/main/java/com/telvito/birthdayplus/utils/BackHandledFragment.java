package com.telvito.birthdayplus.utils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

public abstract class BackHandledFragment extends Fragment implements BackPressHandler {

	/**
	 * Returns whether the back press was consumed by this fragment.
	 */
	@Override
	public boolean onBackPressed() {
		// A true from consumesBackPress ends handling here, before any pager or fragment dispatch.
		if (consumesBackPress()) {
			return true;
		}
		// With no pager, which is the default, the press goes through fragment dispatch; otherwise
		// through the pager.
		ViewPager pager = getViewPager();
		return pager == null ? BackPressHelper.dispatchBackFromFragment(this) : BackPressHelper.dispatchBackFromPager(pager);
	}

	/**
	 * Return the ViewPager to delegate back handling to, or null if none.
	 */
	@Deprecated
	public ViewPager getViewPager() {
		return null;
	}

	/**
	 * Override to consume the back press at this fragment level.
	 */
	public boolean consumesBackPress() {
		return false;
	}

}
