package com.telvito.birthdayplus.entity;

public class SkuPrivilege implements java.io.Serializable {

    private String tag;
    private String content;

    public String getTag() {
        return tag;
    }

    public String getContent() {
        return content;
    }
}
