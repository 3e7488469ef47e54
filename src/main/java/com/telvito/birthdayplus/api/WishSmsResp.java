/*
 * Holds a list of SmsEntity messages as an AdapterItem; the list starts empty, and setMessages
 * replaces it by reference.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import app.forum.SmsEntity;
import adapter.AdapterItem;

public class WishSmsResp implements AdapterItem {
    private ArrayList<SmsEntity> messages = new ArrayList<SmsEntity>();

    public ArrayList<SmsEntity> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<SmsEntity> messages) {
        this.messages = messages;
    }

    public void setErrorMsg(String msg) {
    }

    public void setStatusMsg(String msg) {
    }
}
