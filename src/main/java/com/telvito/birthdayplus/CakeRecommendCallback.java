package com.telvito.birthdayplus;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.telvito.birthdayplus.entity.CakeMainHotResp;
import com.telvito.birthdayplus.view.MyCirclePageIndicator;

import callback.ApiCallback;

/**
 * The cake home page's recommended pager: shown like the banners.
 */
// ApiCallback is named again so that the facade finds the answer type on this class too.
class CakeRecommendCallback extends CakeBannerCallback implements ApiCallback<CakeMainHotResp> {

    CakeRecommendCallback(CakeMainActivity activity, LinearLayout panel, ViewPager pager,
                          MyCirclePageIndicator indicator) {
        super(activity, panel, pager, indicator);
    }
}
