/*
 * Holds a header value and a list of search categories. setCates and setTips are second names that
 * write the same two fields as setCategories and setHeader, so the last call wins.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.SearchCate;

import java.util.ArrayList;

import adapter.AdapterItem;
import app.forum.LabeledValue;

public class SearchV2Resp implements AdapterItem {
    private LabeledValue header;
    /**
     * Starts empty; header starts null.
     */
    private ArrayList<SearchCate> categories = new ArrayList<>();

    public ArrayList<SearchCate> getCategories() {
        return categories;
    }

    public LabeledValue getHeader() {
        return header;
    }

    public void setCategories(ArrayList<SearchCate> categories) {
        this.categories = categories;
    }

    public void setHeader(LabeledValue header) {
        this.header = header;
    }

    public void setCates(ArrayList<SearchCate> categories) {
        this.categories = categories;
    }

    public void setTips(LabeledValue header) {
        this.header = header;
    }
}
