/*
 * Bundles one splash recommendation with one famous-person record as an AdapterItem; both
 * references start null.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class SplashEntity implements AdapterItem {
    SplashRecommendEntity recommend;
    FamousMan famousMan;

    public FamousMan getFamousMan() {
        return famousMan;
    }

    public SplashRecommendEntity getRecommend() {
        return recommend;
    }

    public void setFamousMan(FamousMan famousMan) {
        this.famousMan = famousMan;
    }

    public void setRecommend(SplashRecommendEntity recommend) {
        this.recommend = recommend;
    }

    /**
     * setFamous writes the same field as setFamousMan, so whichever of the two runs last wins.
     */
    public void setFamous(FamousMan famous) {
        this.famousMan = famous;
    }
}
