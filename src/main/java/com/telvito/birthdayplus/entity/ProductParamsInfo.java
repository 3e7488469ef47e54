/*
 * Holds product parameter groups in two separate lists: messages, which starts empty and has a
 * plain getter and setter, and items, which setItems writes and getParams reads and which is null
 * until set.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductParamsInfo implements Serializable {
    private ArrayList<ProductParamsMessage> messages = new ArrayList();

    public ArrayList<ProductParamsMessage> getMessages() {
        return this.messages;
    }

    public void setMessages(ArrayList<ProductParamsMessage> messages) {
        this.messages = messages;
    }

    private ArrayList<ProductParamsMessage> items;

    public void setItems(ArrayList<ProductParamsMessage> items) {
        this.items = items;
    }

    public ArrayList<ProductParamsMessage> getParams() {
        return items;
    }
}
