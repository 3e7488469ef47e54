package com.telvito.birthdayplus.entity;

public class BrandInfo implements java.io.Serializable {

    private String logo;
    private String desc;
    private String name;
    private CakeAction link;
    private java.util.ArrayList<CakeMainHotItem> items;

    public String getLogo() {
        return logo;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public CakeAction getLink() {
        return link;
    }

    public java.util.ArrayList<CakeMainHotItem> getItems() {
        return items;
    }
}
