package com.telvito.birthdayplus.api;

public class BaikeResult {

    private com.telvito.birthdayplus.entity.BaikeItem item;

    public com.telvito.birthdayplus.entity.BaikeItem getItem() {
        return item;
    }
}
