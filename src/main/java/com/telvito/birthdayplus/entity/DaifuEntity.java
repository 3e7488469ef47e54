package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

/**
 * Plain holder for an order's status, number, remark and phone. Every field stays null until its
 * setter is called.
 */
public class DaifuEntity implements AdapterItem {
    private String status;
    private String orderNo;
    private String remark;
    private String phone;

    public String getStatus() {
        return status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getPhone() {
        return phone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCreateTime(long time) {

    }
}
