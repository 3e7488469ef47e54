package com.telvito.birthdayplus.entity;

public class GoodsInfo implements java.io.Serializable {

    private String type;
    private int status;
    private java.util.ArrayList<String> images;
    private String name;
    private boolean supportCart;
    private int id;
    private String tag;
    private String brief;
    private String shareText;
    private String shareUrl;

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public java.util.ArrayList<String> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public boolean isSupportCart() {
        return supportCart;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getBrief() {
        return brief;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
