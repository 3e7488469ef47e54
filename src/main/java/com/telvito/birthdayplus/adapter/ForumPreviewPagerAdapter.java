/*
 * Pages through a list of image strings, one MyPreviewItemFragment per string. Each page the pager
 * makes primary is reported to an optional listener. Strings are only ever appended, and addAll
 * does not notify the pager itself.
 */
package com.telvito.birthdayplus.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvito.birthdayplus.fragement.MyPreviewItemFragment;

import java.util.ArrayList;
import java.util.List;

public class ForumPreviewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> imgs = new ArrayList<>();
    private OnPrimaryItemSetListener mListener;

    public ForumPreviewPagerAdapter(FragmentManager fm, OnPrimaryItemSetListener listener) {
        super(fm);
        this.mListener = listener;
    }

    public void addAll(List<String> list) {
        imgs.addAll(list);
    }

    public int getCount() {
        return imgs.size();
    }

    public Fragment getItem(int position) {
        return MyPreviewItemFragment.newInstance(imgs.get(position));
    }

    public String getMediaItem(int position) {
        return imgs.get(position);
    }

    /**
     * The pager may call this many times for the same page, so the listener can receive repeated
     * positions.
     */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (mListener != null) {
            mListener.onPrimaryItemSet(position);
        }
    }

    public interface OnPrimaryItemSetListener {
        void onPrimaryItemSet(int position);
    }
}
