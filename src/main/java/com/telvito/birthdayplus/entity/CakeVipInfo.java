package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * The buyer's VIP state as the product detail reports it; false until the server says otherwise.
 */
public class CakeVipInfo implements Serializable {
    private boolean vip;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
