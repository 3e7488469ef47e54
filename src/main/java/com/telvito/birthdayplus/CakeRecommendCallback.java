package com.telvito.birthdayplus;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.telvito.birthdayplus.view.MyCirclePageIndicator;

/**
 * The cake home page's recommended pager: shown like the banners.
 */
class CakeRecommendCallback extends CakeBannerCallback {

    CakeRecommendCallback(CakeMainActivity activity, LinearLayout panel, ViewPager pager,
                          MyCirclePageIndicator indicator) {
        super(activity, panel, pager, indicator);
    }
}
