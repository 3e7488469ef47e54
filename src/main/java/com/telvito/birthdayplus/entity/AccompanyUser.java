package com.telvito.birthdayplus.entity;

public class AccompanyUser {

    private String avatar;
    private String name;
    private String desc;
    private String uri;
    private int price;
    private int gender;
    private String age;
    private java.util.List<Object> tags;
    private int uid;
    private com.telvito.birthdayplus.entity.CommentAudioEntity audio;
    private String actionText;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUri() {
        return uri;
    }

    public int getPrice() {
        return price;
    }

    public int getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public java.util.List<Object> getTags() {
        return tags;
    }

    public int getUid() {
        return uid;
    }

    public com.telvito.birthdayplus.entity.CommentAudioEntity getAudio() {
        return audio;
    }

    public String getActionText() {
        return actionText;
    }
}
