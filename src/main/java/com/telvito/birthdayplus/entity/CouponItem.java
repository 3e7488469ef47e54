package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import java.io.Serializable;

/**
 * Coupon shown to the user. The four boolean flags all start false, and strings stay null until
 * set.
 */
public class CouponItem implements Serializable {

    private int id;
    private String name;
    private int type;
    private String image;//图片url
    private String remark;//使用备注说明
    private String desc;//描述
    private String rule;//使用规则

    /**
     * originalPrice is a String, while discountPrice and price are doubles. Convert before
     * comparing them.
     */
    private String originalPrice;
    private double discountPrice;
    private double price;

    public void setType(int type) {
        this.type = type;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    /**
     * These fields are declared after some methods, and declaration order has no effect on them.
     */
    private String validity;//有效期
    private double amount;
    private boolean selected;
    private boolean available;
    private boolean used;
    private boolean shared;

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getValidity() {
        return validity;
    }

    /**
     * Only rule is normalised to "" when blank. The other string getters may return null.
     */
    public String getRule() {
        if (StringUtils.isBlank(rule)) {
            return "";
        }
        return rule;
    }

    public int getId() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Equality rests on id alone, so two coupons with the same id are equal even when their other
     * fields differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        CouponItem coupon = (CouponItem) o;
        return this.id == coupon.getId();
    }

    public String getRemark() {
        return remark;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isUsed() {
        return used;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSort(int sort) {
    }
}
