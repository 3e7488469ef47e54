package com.telvito.birthdayplus.utils;

import android.app.Activity;

/**
 * BannerController under the name the question and advisory screens use; setStyle picks the
 * banner style.
 */
public class BannerSlideHelper extends BannerController {

    public BannerSlideHelper(Activity activity, boolean isFeed) {
        super(activity, isFeed);
    }

    public void setStyle(int type) {
        setBannerType(type);
    }
}
