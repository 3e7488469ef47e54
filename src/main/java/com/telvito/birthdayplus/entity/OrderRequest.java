package com.telvito.birthdayplus.entity;

public class OrderRequest {

    private int orderType;
    private int source;
    private int platform;
    private java.util.ArrayList<com.telvito.birthdayplus.entity.CartItem> goods;
    private com.telvito.birthdayplus.entity.Consignee consignee;
    private java.util.ArrayList<com.telvito.birthdayplus.entity.Coupon> coupons;
    private int score;
    private boolean skipPassword;
    private String password;

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setGoods(java.util.ArrayList<com.telvito.birthdayplus.entity.CartItem> goods) {
        this.goods = goods;
    }

    public void setConsignee(com.telvito.birthdayplus.entity.Consignee consignee) {
        this.consignee = consignee;
    }

    public void setCoupons(java.util.ArrayList<com.telvito.birthdayplus.entity.Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSkipPassword(boolean skipPassword) {
        this.skipPassword = skipPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private int cardId;
    private int cityId;

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
