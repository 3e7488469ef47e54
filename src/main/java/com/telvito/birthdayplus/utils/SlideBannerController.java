package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvito.birthdayplus.view.MyAutoSwitchPager;

import adapter.AdapterItem;

/**
 * BannerController under the names the accompany and forum screens use: setup binds the views
 * and slide data, setMode picks the banner style.
 */
public class SlideBannerController extends BannerController {

    public SlideBannerController(Activity activity, boolean isFeed) {
        super(activity, isFeed);
    }

    public void setup(int position, ViewGroup container, MyAutoSwitchPager pager, LinearLayout indicatorParent, AdapterItem item) {
        bind(position, container, pager, indicatorParent, item);
    }

    public void setMode(int type) {
        setBannerType(type);
    }
}
