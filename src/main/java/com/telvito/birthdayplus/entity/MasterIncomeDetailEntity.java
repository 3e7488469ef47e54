/*
 * One income entry, usable as an AdapterItem and serializable. It holds type, name, status,
 * subtitle, remark, icon, time and content as strings, and an amount and a total as whole numbers.
 * Every value is stored and returned as set, with no parsing or checks. Unset strings therefore
 * read as null and unset numbers as 0.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class MasterIncomeDetailEntity implements Serializable, AdapterItem {
    private String type;
    private String name;
    private String status;
    private String subtitle;
    private String remark;
    private String icon;
    private String time;
    private String content;
    /**
     * Both amount and total are ints, so neither can hold a fractional value; time is kept as a
     * string, not parsed.
     */
    private int amount;
    private int total;

    public int getTotal() {
        return total;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public int getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void updateCount(int count) {

    }
}
