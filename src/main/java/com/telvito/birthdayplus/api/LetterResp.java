package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import app.forum.LetterText;

import java.util.ArrayList;

public class LetterResp implements AdapterItem {

    private ArrayList<LetterText> items = new ArrayList<LetterText>();

    private String title;

    private String content;

    /**
     * Appends to the existing list, so items keep call order. Null entries are kept as given.
     */
    public void addItem(LetterText t) {
        items.add(t);
    }

    public ArrayList<LetterText> getItems() {
        return items;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content){
        this.content = content;
    }

    public void setTitle(String title){
        this.title = title;
    }
}
