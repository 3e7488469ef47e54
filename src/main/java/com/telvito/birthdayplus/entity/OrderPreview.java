package com.telvito.birthdayplus.entity;

public class OrderPreview {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.CartItem> items;
    private com.telvito.birthdayplus.entity.Consignee consignee;
    private boolean couponAvailable;
    private String couponTips;
    private String info;
    private boolean needBindPhone;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.CartItem> getItems() {
        return items;
    }

    public com.telvito.birthdayplus.entity.Consignee getConsignee() {
        return consignee;
    }

    public boolean isCouponAvailable() {
        return couponAvailable;
    }

    public String getCouponTips() {
        return couponTips;
    }

    public String getInfo() {
        return info;
    }

    public boolean needBindPhone() {
        return needBindPhone;
    }
}
