package com.telvito.birthdayplus.fragement;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The pages of the fortune screen: FragmentListAdapter under the name that screen uses.
 */
public class FortunePagerAdapter extends FragmentListAdapter {

    public FortunePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
