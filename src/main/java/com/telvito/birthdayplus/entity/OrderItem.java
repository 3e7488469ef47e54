package com.telvito.birthdayplus.entity;

public class OrderItem {

    private String referrer;
    private int amount;
    private int goodsId;
    private int supportMind;
    private int useMind;
    private String remindId;
    private String name;

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setSupportMind(int supportMind) {
        this.supportMind = supportMind;
    }

    public void setUseMind(int useMind) {
        this.useMind = useMind;
    }

    public void setRemindId(String remindId) {
        this.remindId = remindId;
    }

    public String getName() {
        return name;
    }

    private String image;
    private String unitId;

    public void setImage(String image) {
        this.image = image;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
