package com.telvito.birthdayplus.api;

public class HistoryResp {

    private String image;
    private String title;
    private String content;
    private int id;
    private String rtime;
    private String year;
    private String bannerImage;
    private String musicUrl;
    private String musicName;
    private String musicSinger;
    private String summary;
    private String source;
    private String lunar;
    private boolean enable;
    private int commentsNum;
    private String imageUrl;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicSinger(String musicSinger) {
        this.musicSinger = musicSinger;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setCommentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
