/*
 * Missed-chat data: a title, a list of message strings, avatar urls and a tip.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.util.ArrayList;

public class MissChatResp implements AdapterItem {

    private String title;

    /**
     * messages and avatars start as empty lists, and title and tip start as null; this class has
     * no setters for them.
     */
    private ArrayList<String> messages = new ArrayList<String>();

    public ArrayList<String> getMessages() {
        return messages;
    }

    public String getTitle() {
        return title;
    }

    private ArrayList<String> avatars = new ArrayList<String>();
    private String tip;

    /** Avatars of the experts the user missed; JsonBeanParser fills it from "avatars". */
    public ArrayList<String> getAvatars() {
        return avatars;
    }

    public String getTip() {
        return tip;
    }
}
