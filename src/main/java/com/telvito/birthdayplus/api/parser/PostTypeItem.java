package com.telvito.birthdayplus.api.parser;

public class PostTypeItem {

    private int id;
    private String category;

    public void setId(int id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
