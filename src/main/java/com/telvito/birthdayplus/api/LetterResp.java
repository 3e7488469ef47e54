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

    // The ask link: its address and id, and the wish texts offered with it (kept in items).
    private String url;
    private String linkId;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return url;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getLinkId() {
        return linkId;
    }

    /** A visitor without an account uploads under the ask link's id. */
    public String getToken() {
        return linkId;
    }

    public void addText(LetterText text) {
        addItem(text);
    }

    public ArrayList<LetterText> getTexts() {
        return getItems();
    }
}
