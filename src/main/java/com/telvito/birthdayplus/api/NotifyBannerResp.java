/*
 * Holds a list of banner entities and one double. The constructor creates the empty list, getItems
 * returns the same list as getBanners, and getRatio reads the same field as getDisplayDuration.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.BannerEntity;
import adapter.AdapterItem;

import java.util.ArrayList;

public class NotifyBannerResp implements AdapterItem {
    private ArrayList<BannerEntity> banners;
    /**
     * Defaults to 0.0 until setDisplayDuration runs, so getRatio also reports 0.0 until then.
     */
    private double displayDuration;

    public NotifyBannerResp() {
        this.banners = new ArrayList<>();
    }

    public ArrayList<BannerEntity> getBanners() {
        return this.banners;
    }

    public double getDisplayDuration() {
        return this.displayDuration;
    }

    public void setBanners(ArrayList<BannerEntity> banners) {
        this.banners = banners;
    }

    public void setDisplayDuration(double displayDuration) {
        this.displayDuration = displayDuration;
    }

    /** The banners' height-to-width ratio ("hw_rate"), which the parser stores as displayDuration. */
    public double getRatio() {
        return displayDuration;
    }

    public ArrayList<BannerEntity> getItems() {
        return banners;
    }
}
