/*
 * Wraps one BaikeEntity, which is null until setBaike is called; getBaike returns it as stored.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.BaikeEntity;
import adapter.AdapterItem;

public class BaikeResp implements AdapterItem {

    private BaikeEntity baike;

    public BaikeEntity getBaike() {
        return baike;
    }

    public void setBaike(BaikeEntity baike) {
        this.baike = baike;
    }
}
