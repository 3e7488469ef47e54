package com.telvito.birthdayplus.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvito.birthdayplus.api.BannerResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.homeComponents.SlideComponents;
import com.telvito.birthdayplus.utils.BannerController;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;

import callback.ApiCallback;

/**
 * Loads the banners of one banner position and shows them in a pager through the app's banner
 * carousel (BannerController); the pager stays as it is when the position has none.
 */
public class BannerPagerHelper {
    private final Activity activity;

    public BannerPagerHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * container and indicator may be null (the carousel then leaves them alone); isFeed goes to
     * the carousel. The last flag is not read: nothing in the tree tells what it chose, and the
     * one caller passes false.
     */
    public void setup(final ViewGroup container, final MyAutoSwitchPager pager, final LinearLayout indicator,
                      int position, final boolean isFeed, boolean unused) {
        BirthdayApi.getBanners(position, "", new ApiCallback<BannerResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, BannerResp result) {
                if (activity.isFinishing() || result == null || result.getBanners() == null
                        || result.getBanners().isEmpty()) {
                    return;
                }
                SlideComponents.SlideData data = new SlideComponents().new SlideData();
                data.setBanners(result.getBanners());
                new BannerController(activity, isFeed).bind(0, container, pager, indicator, data);
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }
        });
    }
}
