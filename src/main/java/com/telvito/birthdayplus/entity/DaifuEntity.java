/*
 * Carries the fields of one DaifuEntity record as a plain value holder. Status, order number,
 * remark and phone can be set and read back, while the expiry time and the four share fields can
 * only be set from outside. No method checks or converts its input; each setter stores the
 * reference it gets, null included.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

/**
 * Implements AdapterItem, so an instance can be passed wherever that type is expected.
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

    private long expireAt;
    private String shareThumbUrl;
    private String shareTips;
    private String shareTitle;
    private String shareUrl;

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public void setShareThumbUrl(String shareThumbUrl) {
        this.shareThumbUrl = shareThumbUrl;
    }

    public void setShareTips(String shareTips) {
        this.shareTips = shareTips;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
