/*
 * Backs a ViewPager with one fragment per list item and tracks, per pager position, the fragment
 * and its tag in the fragment manager. getItem records each new fragment under a placeholder tag.
 * Lifecycle callbacks on the manager swap in the real tag once the fragment is created and drop
 * both entries when it is destroyed. A hidden ObserverFragment saves the tag-to-position map in
 * its own state, and the next construction uses those tags to refill both arrays.
 */
package com.zhihu.matisse.ui.adapter;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * ViewPager 的 Fragment 适配器，Fragment 销毁后移除对其的引用
 */
public abstract class FragmentListPagerAdapter<T> extends FragmentPagerAdapter {


    /**
     * Both arrays are keyed by pager position and are written and removed together, so a value
     * index from one is used to read the other.
     */
    private SparseArray<Fragment> fragmentsByPosition = new SparseArray<>();
    private SparseArray<String> fragmentTagsByPosition = new SparseArray<>();
    private FragmentManager fragmentManager;
    private List<T> items;

    /**
     * Lifecycle callbacks currently registered on each fragment manager, one per manager like the
     * shared ObserverFragment.
     */
    private static final Map<FragmentManager, WeakReference<FragmentManager.FragmentLifecycleCallbacks>> registeredCallbacks = new WeakHashMap<>();


    public FragmentListPagerAdapter(@NonNull FragmentManager fm, List<T> items) {
        super(fm);
        this.items = items;
        register(fm);
    }


    private void register(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // 注册 Fragment 生命周期观测器，Fragment 销毁后，删除对 Fragment 的引用
        FragmentManager.FragmentLifecycleCallbacks callbacks = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment fragment, @Nullable Bundle savedInstanceState) {
                super.onFragmentCreated(fm, fragment, savedInstanceState);

                new StringBuilder().append("ViewPagerAdapter-FragmentLifecycle-onFragmentCreated")
                        .append(savedInstanceState != null).append(",").append(fragment.toString()).append("，").append(fragment.isAdded());

                // Only fragments this adapter created or restored are matched. A placeholder tag
                // is replaced by the tag the manager has assigned by now, which is what makes the
                // saved map usable.
                int i = fragmentsByPosition.indexOfValue(fragment);
                if (i >= 0 && i < fragmentsByPosition.size() && i < fragmentTagsByPosition.size()) {
                    int position = fragmentsByPosition.keyAt(i);
                    String temp = fragmentTagsByPosition.get(position);
                    if ("ViewPagerAdapter_null_tag".equals(temp)) {
                        fragmentTagsByPosition.put(position, fragment.getTag());
                    }
                }

            }

            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentDestroyed(fm, f);
                new StringBuilder().append("ViewPagerAdapter-FragmentLifecycle-onFragmentDestroyed,")
                        .append(f.toString()).append("，").append(f.isAdded());


                // Once a destroyed fragment is dropped, its position is filled again by the next
                // getItem call.
                int i = fragmentsByPosition.indexOfValue(f);
                if (i >= 0 && i < fragmentsByPosition.size() && i < fragmentTagsByPosition.size()) {
                    int position = fragmentsByPosition.keyAt(i);
                    fragmentsByPosition.remove(position);
                    fragmentTagsByPosition.remove(position);
                }

            }

            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentDetached(fm, f);


            }

            @Override
            public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                super.onFragmentViewDestroyed(fm, f);
            }
        };
        // Each fragment manager gets one callback set. A second adapter built on the same manager
        // unregisters the first one's callbacks before registering its own, so only the newest
        // adapter tracks that manager. The map holds keys and values weakly.
        WeakReference<FragmentManager.FragmentLifecycleCallbacks> previous = registeredCallbacks.get(fragmentManager);
        FragmentManager.FragmentLifecycleCallbacks previousCallbacks = previous != null ? previous.get() : null;
        if (previousCallbacks != null) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(previousCallbacks);
        }
        fragmentManager.registerFragmentLifecycleCallbacks(callbacks, false);
        registeredCallbacks.put(fragmentManager, new WeakReference<>(callbacks));


        // 添加隐藏的 fragment, 用以在横竖屏切换与后台被回收后保存和恢复状态
        ObserverFragment observerFragment = ObserverFragment.getOrCreate(fragmentManager);
        // Bundle keys are tags and values are positions, so a fragment tagged T at position 2 is
        // saved as T -> 2, the reverse of the sparse array.
        observerFragment.setStateProvider(new ObserverFragment.SaveStateProvider() {
            @Override
            public Bundle onSaveInstanceState() {
                logFragmentState();


                Bundle temp = new Bundle();
                for (int index = 0; index < fragmentTagsByPosition.size(); index++) {
                    temp.putInt(fragmentTagsByPosition.valueAt(index), fragmentTagsByPosition.keyAt(index));
                }
                return temp;
            }
        });
        // The value is non-null only for an observer restored with the manager, whose onCreate
        // read the earlier bundle. A newly created observer gives null, and nothing is restored.
        Bundle savedState = observerFragment.getSavedState();
        logFragmentState();
        if (savedState != null) {
            restoreFragments(fragmentManager, savedState);
            logFragmentState();
        }
        // Adds the observer only if it is not already added, which an observer restored with the
        // manager already is.
        ObserverFragment.attach(fragmentManager, observerFragment);

    }


    private void restoreFragments(FragmentManager fragmentManager, Bundle savedState) {
        // Gives the bundle a class loader before keySet unparcels it, keeping any loader that is
        // already set.
        if (savedState.getClassLoader() == null) {
            savedState.setClassLoader(getClass().getClassLoader());
        }


        Set<String> fragmentKeys = savedState.keySet();
        for (String key : fragmentKeys) {
            Fragment fragment = fragmentManager.findFragmentByTag(key);
            if (fragment != null) {
                // A key with no int value yields -1 and is skipped, as is any tag with no fragment
                // in the manager.
                int position = savedState.getInt(key, -1);
                if (position >= 0) {

                    fragmentTagsByPosition.put(position, key);
                    fragmentsByPosition.put(position, fragment);
                }

            }
        }
    }


    private void logFragmentState() {
        List<Fragment> fragments = fragmentManager.getFragments();

        new StringBuilder().append("NormalFragmentAdapter-showFragmentSize").append(fragments.size()).append(",").append(fragmentsByPosition.size()).append(",").append(fragmentTagsByPosition.size());

        for (int index = 0; index < fragments.size(); index++) {
            new StringBuilder().append("NormalFragmentAdapter-showFragmentSize-fragmentManager").append(fragments.get(index).toString()).append(",tag:").append(fragments.get(index).getTag());
        }

        for (int index = 0; index < fragmentsByPosition.size(); index++) {
            new StringBuilder().append("NormalFragmentAdapter-showFragmentSize-mFragments").append(fragmentsByPosition.valueAt(index).toString()).append(",tag:").append(fragmentsByPosition.valueAt(index).getTag());
        }
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the pager never asks getItem for an element of it.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager calls this when it has no fragment for the position, and onFragmentCreated
        // replaces the placeholder tag once the manager adds the fragment.
        Fragment fragment = createFragment(position, items.get(position));
        fragmentsByPosition.put(position, fragment);
        fragmentTagsByPosition.put(position, "ViewPagerAdapter_null_tag");
        new StringBuilder().append("ViewPagerAdapter-createFragment").append(fragment.toString());
        return fragment;
    }

    protected abstract Fragment createFragment(int position, T item);


}
