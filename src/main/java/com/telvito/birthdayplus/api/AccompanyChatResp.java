/*
 * Holds a list of AccompanyChatItem entries read from a response. getChats and getItems return the
 * same list, and setChats and setItems both replace it, so each pair sees what the other wrote.
 * The list starts empty rather than null.
 */
package com.telvito.birthdayplus.api;

import app.forum.AccompanyChatItem;
import adapter.AdapterItem;

import java.util.ArrayList;

public class AccompanyChatResp implements AdapterItem {

    /**
     * Starts empty, but either setter may replace it with null.
     */
    private ArrayList<AccompanyChatItem> chats = new ArrayList<>();

    public ArrayList<AccompanyChatItem> getChats() {
        return chats;
    }

    public void setChats(ArrayList<AccompanyChatItem> chats) {
        this.chats = chats;
    }

    public void setMessage(String message) {

    }

    public void setTip(String tip) {

    }

    private String allName;
    private String allUri;

    // The parser fills the "items" list; the chat screens read it as items.
    public ArrayList<AccompanyChatItem> getItems() {
        return chats;
    }

    public void setItems(ArrayList<AccompanyChatItem> items) {
        this.chats = items;
    }

    public void setAllName(String allName) {
        this.allName = allName;
    }

    public void setAllUri(String allUri) {
        this.allUri = allUri;
    }
}
