package com.telvito.birthdayplus.entity;

public class AccompanyEntity {

    private String avatar;
    private String name;
    private String desc;
    private int gender;
    private String age;
    private int price;
    private java.util.List<Object> tags;
    private String chatUri;
    private int uid;
    private com.telvito.birthdayplus.entity.AudioInfo audio;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public int getPrice() {
        return price;
    }

    public java.util.List<Object> getTags() {
        return tags;
    }

    public String getChatUri() {
        return chatUri;
    }

    public int getUid() {
        return uid;
    }

    public com.telvito.birthdayplus.entity.AudioInfo getAudio() {
        return audio;
    }
}
