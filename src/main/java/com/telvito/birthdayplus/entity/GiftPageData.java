package com.telvito.birthdayplus.entity;

public class GiftPageData {

    private com.telvito.birthdayplus.entity.GiftCatalog catalog;
    private com.telvito.birthdayplus.entity.GiftSection tagSection;

    public com.telvito.birthdayplus.entity.GiftCatalog getCatalog() {
        return catalog;
    }

    public com.telvito.birthdayplus.entity.GiftSection getTagSection() {
        return tagSection;
    }
}
