package com.telvito.birthdayplus.entity;

public class ShareInfo {

    private String source;
    private String content;
    private String url;
    private String shareType;
    private String tag;
    private String imagePath;
    private String title;
    private String summary;
    private String from;
    private String imageUrl;

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private String description;
    private String originalImageUrl;
    /** Bundled thumbnail picture, 0 when there is none. */
    private int thumbRes;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public void setThumbResId(int thumbRes) {
        this.thumbRes = thumbRes;
    }

    public void setThumbRes(int thumbRes) {
        this.thumbRes = thumbRes;
    }

    public void setImageRes(int imageRes) {
        this.thumbRes = imageRes;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public String getShareType() {
        return shareType;
    }

    public String getTag() {
        return tag;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getFrom() {
        return from;
    }

    public String getDescription() {
        return description;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public int getThumbRes() {
        return thumbRes;
    }
}
