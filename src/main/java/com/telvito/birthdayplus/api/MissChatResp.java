package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.util.ArrayList;

/**
 * messages starts as an empty list; title defaults to null.
 */
public class MissChatResp implements AdapterItem {

    private String title;

    private ArrayList<String> messages = new ArrayList<String>();

    public ArrayList<String> getMessages() {
        return messages;
    }

    public String getTitle() {
        return title;
    }

}
