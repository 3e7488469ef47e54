package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * Plain serializable holder for the countdown view. Nothing is derived here, so days, dateText and
 * tip are kept exactly as set and are not computed from birthday.
 */
public class BirthCountDownEntity implements Serializable {
    private String bgImage;  // 背景图

    private String notice;

    private String title;

    private BirthCountDownDetail detail; // 详情

    private String avatar;

    private String name;

    private int days;

    private String birthday;

    /**
     * dateText and color share one declaration; both start as null.
     */
    private String dateText,color;

    private String tip;

    public String getTitle() {
        return title;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getNotice() {
        return notice;
    }

    public BirthCountDownDetail getDetail() {
        return detail;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getDays() {
        return days;
    }

    public String getBirthday() {
        return birthday;
    }


    public String getDateText() {
        return dateText;
    }

    public String getColor() {
        return color;
    }

    public String getTip() {
        return tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setDetail(BirthCountDownDetail detail) {
        this.detail = detail;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
