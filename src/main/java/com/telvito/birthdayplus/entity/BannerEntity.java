package com.telvito.birthdayplus.entity;

public class BannerEntity {

    private int id;
    private String uri;
    private String imgUrl;
    private boolean showOne;
    private String title;
    private String img;
    private String imgLarge;
    private String r;
    private long expireAt;
    private String imgExLarge;
    private String imageUrl;
    private String src;
    private boolean removeAfterClick;
    private String content;
    private String avatar;
    private String url;
    private String target;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isShowOne() {
        return showOne;
    }

    public void setShowOne(boolean showOne) {
        this.showOne = showOne;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgLarge(String imgLarge) {
        this.imgLarge = imgLarge;
    }

    public void setR(String r) {
        this.r = r;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public void setImgExLarge(String imgExLarge) {
        this.imgExLarge = imgExLarge;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSrc() {
        return src;
    }

    public boolean isRemoveAfterClick() {
        return removeAfterClick;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
