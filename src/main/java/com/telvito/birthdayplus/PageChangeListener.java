package com.telvito.birthdayplus;

import android.view.View;
import android.view.animation.Animation;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades in a page of DaysAfterBirthActivity the first time it is selected; pageShown marks the
 * pages still to be shown that way.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final DaysAfterBirthActivity activity;
    final Animation animation;

    PageChangeListener(DaysAfterBirthActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.pageShown[position]) {
            activity.pageShown[position] = false;
            View page = (View) activity.pages.get(position);
            page.setVisibility(View.VISIBLE);
            page.startAnimation(animation);
        }
    }
}
