/*
 * Routes a back press through a fragment tree. The activity and parent-fragment entry points pass
 * their fragment manager to dispatchBackFromManager. That method offers the press to each fragment
 * from newest to oldest and, if none takes it, pops one back-stack entry. dispatchBackFromPager
 * offers the press only to the current page's fragment and has no back-stack fallback. Every
 * method returns true when the press was consumed.
 */
package com.telvito.birthdayplus.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class BackPressHelper {
    public static boolean dispatchBackFromFragment(Fragment parent) {
        return dispatchBackFromManager(parent.getChildFragmentManager());
    }

    public static boolean dispatchBackFromActivity(FragmentActivity activity) {
        return dispatchBackFromManager(activity.getSupportFragmentManager());
    }

    /**
     * 会处理当前Fragment节点的Back，回退也只回退这一层
     */
    public static boolean dispatchBackFromManager(FragmentManager mgr) {
        List<Fragment> fragments = mgr.getFragments();
        if (fragments == null) {
            return false;
        }

        // Walks from the end of the list so the most recently added fragment gets the first
        // chance, and the first fragment that returns true ends the dispatch.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (tryHandleBack(f)) {
                return true;
            }
        }

        // Runs only when no fragment consumed the press, and pops just one entry of this manager:
        // with two entries, one press leaves one.
        if (mgr.getBackStackEntryCount() > 0) {
            mgr.popBackStack();
            return true;
        } else {
            return false;
        }
    }

    public static boolean dispatchBackFromPager(ViewPager mViewPager) {
        if (mViewPager == null) {
            return false;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return false;
        }
        int currrentPos = mViewPager.getCurrentItem();
        Fragment curFragment = null;
        // Only the two fragment adapter types are resolved, so with any other adapter curFragment
        // stays null and the result is false.
        if (adapter instanceof FragmentPagerAdapter) {
            // instantiateItem returns the fragment already attached for this position, so the
            // page on screen is the one that gets the back press.
            curFragment = (Fragment) adapter.instantiateItem(mViewPager, currrentPos);
            // finishUpdate is paired with instantiateItem so that any fragment transaction the
            // adapter opened for the lookup gets committed.
            adapter.finishUpdate(mViewPager);
        } else if (adapter instanceof FragmentStatePagerAdapter) {
            curFragment = (Fragment) adapter.instantiateItem(mViewPager, currrentPos);
            adapter.finishUpdate(mViewPager);
        }

        return tryHandleBack(curFragment);
    }

    /**
     * The checks short-circuit in order: the null check guards the calls, and the instanceof check
     * comes before the cast.
     */
    public static boolean tryHandleBack(Fragment curFragment) {
        return curFragment != null
                && curFragment.isVisible()
                && curFragment.getUserVisibleHint()
                && (curFragment instanceof BackPressHandler
                && ((BackPressHandler) curFragment).onBackPressed());
    }
}
