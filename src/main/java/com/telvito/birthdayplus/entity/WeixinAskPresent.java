package com.telvito.birthdayplus.entity;

public class WeixinAskPresent {

    private String shareUrl;
    private String shareTips;
    private long expireAt;
    private String shareThumbUrl;
    private String shareTitle;
    private java.util.ArrayList<com.telvito.birthdayplus.entity.PayInfo> payInfos;

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTips(String shareTips) {
        this.shareTips = shareTips;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public void setShareThumbUrl(String shareThumbUrl) {
        this.shareThumbUrl = shareThumbUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setPayInfos(java.util.ArrayList<com.telvito.birthdayplus.entity.PayInfo> payInfos) {
        this.payInfos = payInfos;
    }
}
