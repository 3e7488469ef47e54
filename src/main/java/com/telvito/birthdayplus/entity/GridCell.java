package com.telvito.birthdayplus.entity;

public class GridCell {

    private String imageUrl;
    private com.telvito.birthdayplus.entity.TitleInfo title;
    private int sort;
    private String link;
    private String ref;
    private com.telvito.birthdayplus.entity.CellPadding padding;
    private com.telvito.birthdayplus.entity.CountDown countDown;

    public String getImageUrl() {
        return imageUrl;
    }

    public com.telvito.birthdayplus.entity.TitleInfo getTitle() {
        return title;
    }

    public int getSort() {
        return sort;
    }

    public String getLink() {
        return link;
    }

    public String getRef() {
        return ref;
    }

    public com.telvito.birthdayplus.entity.CellPadding getPadding() {
        return padding;
    }

    public com.telvito.birthdayplus.entity.CountDown getCountDown() {
        return countDown;
    }
}
