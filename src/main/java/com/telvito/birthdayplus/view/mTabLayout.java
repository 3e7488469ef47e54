/*
 * Material TabLayout subclass created from XML through the two-argument constructor. Its
 * setupWithViewPager override only delegates to TabLayout.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class mTabLayout extends TabLayout {
    public mTabLayout(Context context , AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
    }
}
