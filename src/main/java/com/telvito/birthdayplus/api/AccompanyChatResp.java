package com.telvito.birthdayplus.api;

import app.forum.AccompanyChatItem;
import adapter.AdapterItem;

import java.util.ArrayList;

/**
 * Wraps the chat list. It starts empty, so getChats returns null only after setChats(null).
 */
public class AccompanyChatResp implements AdapterItem {

    private ArrayList<AccompanyChatItem> chats = new ArrayList<>();

    public ArrayList<AccompanyChatItem> getChats() {
        return chats;
    }

    public void setChats(ArrayList<AccompanyChatItem> chats) {
        this.chats = chats;
    }

    /**
     * Accepts and drops the value; no field stores it, and the same holds for setTip.
     */
    public void setMessage(String message) {

    }

    public void setTip(String tip) {

    }
}
