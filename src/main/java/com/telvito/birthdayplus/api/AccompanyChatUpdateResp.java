/*
 * Holds the AccompanyChatItem2 entries of a chat update, along with two strings, allName and
 * allUri, that are stored and read back unchanged. setUpdates and setItems both replace the one
 * list that getUpdates returns.
 */
package com.telvito.birthdayplus.api;

import app.forum.AccompanyChatItem2;
import adapter.AdapterItem;

import java.util.ArrayList;

public class AccompanyChatUpdateResp implements AdapterItem {

    /**
     * Starts empty. getUpdates returns this live list, so a caller that changes it changes the
     * response.
     */
    private ArrayList<AccompanyChatItem2> updates = new ArrayList<>();

    public ArrayList<AccompanyChatItem2> getUpdates() {
        return updates;
    }

    public void setUpdates(ArrayList<AccompanyChatItem2> updates) {
        this.updates = updates;
    }

    public void setMessage(String message) {

    }

    public void setTip(String tip) {

    }

    /** The chat-update parser's name for the updates. */
    public void setItems(ArrayList<AccompanyChatItem2> items) {
        this.updates = items;
    }

    private String allName;
    private String allUri;

    public String getAllName() {
        return allName;
    }

    public void setAllName(String allName) {
        this.allName = allName;
    }

    public String getAllUri() {
        return allUri;
    }

    public void setAllUri(String allUri) {
        this.allUri = allUri;
    }
}
