package com.telvito.birthdayplus.entity;

public class NewsEntity {

    private String category;
    private String title;
    private String summary;
    private String subtitle;
    private String shareLink;
    private String originUrl;
    private String imageUrl;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
