package com.telvito.birthdayplus.entity;

public class GiftCatalog {

    private String title;
    private java.util.List<com.telvito.birthdayplus.entity.GiftSubCategory> subCategories;

    public String getTitle() {
        return title;
    }

    public java.util.List<com.telvito.birthdayplus.entity.GiftSubCategory> getSubCategories() {
        return subCategories;
    }
}
