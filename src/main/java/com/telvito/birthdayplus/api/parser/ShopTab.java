package com.telvito.birthdayplus.api.parser;

public class ShopTab {

    private String label;
    private String name;
    private int sortable;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortable(int sortable) {
        this.sortable = sortable;
    }
}
