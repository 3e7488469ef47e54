package com.telvito.birthdayplus.entity;

public class BrandInfo {

    private String logo;
    private String desc;
    private String name;
    private String link;
    private java.util.List<Object> items;

    public String getLogo() {
        return logo;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public java.util.List<Object> getItems() {
        return items;
    }
}
