/*
 * One coupon as the coupon screens show it: name, type, image, remark, description, rule, prices,
 * validity, amount and selection and use flags, plus a second set of fields for parsers that use
 * other names. Many accessors are second names for one field: name through setCouponName and
 * getTitle, desc through setDescription, startDate through setValidAt, setCreateOn and
 * getStartTime, endDate through setExpiredAt, setExpireOn, getEndTime and getDateTime, scope
 * through getInfo and getCondition, and disabled through three getters and two setters.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import java.io.Serializable;

public class CouponItem implements Serializable {

    private int id;
    private String name;
    private int type;
    private String image;//图片url
    private String remark;//使用备注说明
    private String desc;//描述
    private String rule;//使用规则

    /**
     * Kept as text, while discountPrice and price are doubles.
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
     * A blank or null rule returns "".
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
     * Two coupons are equal when their ids match, whatever their other fields; hashCode returns
     * the id, so sets and maps agree with this.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        CouponItem coupon = (CouponItem) o;
        return this.id == coupon.getId();
    }

    @Override
    public int hashCode() {
        return id;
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

    /**
     * Reads available, which is set apart from disabled, so the two flags do not follow each
     * other.
     */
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

    /*
     * Fields the coupon parsers fill (several parsers, several names for one field) and the
     * coupon screens read.
     */
    private int couponId;
    private String code;
    private String scope;//使用范围/条件
    private String uri;
    /**
     * Returned by getSrc.
     */
    private String r;
    private String startDate;//生效时间
    private String endDate;//过期时间
    private double value;//面值
    private double validValue;
    private double minCharge;//最低消费
    private int expire;
    private int useStatus;
    private boolean disabled;
    private boolean exclusive;

    /**
     * couponId is its own field, separate from id; equals and hashCode use id only.
     */
    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String name) {
        this.name = name;
    }

    public void setDescription(String desc) {
        this.desc = desc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The usage condition shown under the coupon. */
    public String getInfo() {
        return scope;
    }

    public String getCondition() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startDate;
    }

    public void setValidAt(String startDate) {
        this.startDate = startDate;
    }

    public void setCreateOn(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endDate;
    }

    public void setExpiredAt(String endDate) {
        this.endDate = endDate;
    }

    public void setExpireOn(String endDate) {
        this.endDate = endDate;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /** A text value that is not a number counts as 0. */
    public void setValue(String value) {
        // e.g. "12.5" stores 12.5; null stores 0, since Double.parseDouble throws
        // NullPointerException for it.
        try {
            this.value = Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            this.value = 0;
        }
    }

    public void setValidValue(double validValue) {
        this.validValue = validValue;
    }

    public double getMinConsume() {
        return minCharge;
    }

    public void setMinCharge(double minCharge) {
        this.minCharge = minCharge;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public int getStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * isUnusable and isUnavailable both return disabled, like isDisabled.
     */
    public boolean isUnusable() {
        return disabled;
    }

    public boolean isUnavailable() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setDisable(boolean disabled) {
        this.disabled = disabled;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    /**
     * Casts value to int, dropping the fraction; e.g. 12.9 gives 12.
     */
    public int getCount() {
        return (int) value;
    }

    public String getDateTime() {
        return endDate;
    }

    public String getSrc() {
        return r;
    }

    public String getTitle() {
        return name;
    }
}
