package com.telvito.birthdayplus;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.telvito.birthdayplus.entity.CakeMainHotResp;
import com.telvito.birthdayplus.entity.City;
import com.telvito.birthdayplus.view.MyCirclePageIndicator;

import callback.ApiCallback;

/**
 * The banners of the gift store front, asked for the city given: shown as the cake home page
 * shows its banners (pictures in a pager with page dots, a tap opens the link; the panel stays
 * hidden without banners).
 */
// ApiCallback is named again so that the facade finds the answer type on this class too.
class BannerCallback extends CakeBannerCallback implements ApiCallback<CakeMainHotResp> {

    BannerCallback(StoreCategoryActivity activity, LinearLayout panel, City city, ViewPager pager,
                   MyCirclePageIndicator indicator) {
        super(activity, panel, pager, indicator);
    }
}
