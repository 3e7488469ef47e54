package com.telvito.birthdayplus.entity;

public class RemindItem {

    private com.telvito.birthdayplus.entity.Birthday2 birthday2;
    private int cityId;
    private int msgId;
    private int status;
    private String type;
    private String level;
    private String date;
    private String subtitle;
    private String description;

    public com.telvito.birthdayplus.entity.Birthday2 getBirthday2() {
        return birthday2;
    }

    public int getCityId() {
        return cityId;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public String getDate() {
        return date;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }
}
