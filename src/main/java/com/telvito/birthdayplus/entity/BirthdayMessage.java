package com.telvito.birthdayplus.entity;

public class BirthdayMessage {

    private int id;
    private String senderName;
    private int type;
    private String content;
    private int status;
    private String avatar;
    private com.telvito.birthdayplus.entity.Birthday birthday;

    public int getId() {
        return id;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getAvatar() {
        return avatar;
    }

    public com.telvito.birthdayplus.entity.Birthday getBirthday() {
        return birthday;
    }
}
