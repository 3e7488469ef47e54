/*
 * Gathers birth messages via addMessage into a list created on the first add; getMessages returns
 * null before any message arrives, not an empty list.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.BirthMessage;
import adapter.AdapterItem;

import java.util.ArrayList;

public class NewBirthListResp implements AdapterItem {
    private ArrayList<BirthMessage> messages;

    public void addMessage(BirthMessage message) {
        if (messages == null) {
            messages = new ArrayList<BirthMessage>();
        }
        messages.add(message);
    }

    public ArrayList<BirthMessage> getMessages() {
        return messages;
    }
}
