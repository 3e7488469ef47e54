package com.telvito.birthdayplus.a;

public class MatchResult {

    private java.util.List<com.telvito.birthdayplus.entity.Banner> items;

    public java.util.List<com.telvito.birthdayplus.entity.Banner> getItems() {
        return items;
    }
}
