/*
 * Collects BannerEntity items one at a time through addBanner. getBanners returns that same
 * growing list, in the order the banners were added.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.BannerEntity;
import adapter.AdapterItem;

import java.util.ArrayList;

public class BannerResp implements AdapterItem {
    private ArrayList<BannerEntity> banners = new ArrayList<>();

    public void addBanner(BannerEntity banner) {
        banners.add(banner);
    }

    public ArrayList<BannerEntity> getBanners() {
        return banners;
    }

    public void setMessage(String message) {

    }
}
