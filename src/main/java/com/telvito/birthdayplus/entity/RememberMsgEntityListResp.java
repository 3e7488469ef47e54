/*
 * Collects messages as one adapter item: addMessage appends in call order to a list that starts
 * empty, and getMessages returns that same list, not a copy.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

import app.forum.RememberMsgEntity;

public class RememberMsgEntityListResp implements AdapterItem {
    private ArrayList<RememberMsgEntity> messages = new ArrayList<>();

    public void addMessage(RememberMsgEntity m) {
        messages.add(m);
    }

    public ArrayList<RememberMsgEntity> getMessages() {
        return messages;
    }
}
