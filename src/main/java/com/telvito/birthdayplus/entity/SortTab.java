package com.telvito.birthdayplus.entity;

public class SortTab {

    private String order;
    private String sortBy;
    private String filter;

    public String getOrder() {
        return order;
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getFilter() {
        return filter;
    }
}
