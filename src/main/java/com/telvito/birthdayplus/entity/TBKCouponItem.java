/*
 * Serializable coupon record: title, start and end times as text, amount and value as ints, plus
 * info, url, remain and total. Several setters accept data without storing it.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class TBKCouponItem implements Serializable {
    private String title;
    /**
     * startTime and endTime are kept as unparsed strings, so any date format checks belong to the
     * caller.
     */
    private String startTime;
    private int amount;

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * setDescription, setCount, setLimit and setCode keep nothing, so values sent to them cannot
     * be read back.
     */
    public void setDescription(String description) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setLimit(int limit) {
    }

    public void setCode(String code) {
    }

    private String endTime;
    private String info;
    private int remain;
    private int total;
    private String url;
    /**
     * value is a field separate from amount; setting one leaves the other unchanged.
     */
    private int value;

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public int getValue() {
        return value;
    }
}
