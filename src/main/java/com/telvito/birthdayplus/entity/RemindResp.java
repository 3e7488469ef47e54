/*
 * Pairs a list of remind events with a text as one adapter item. Both values are fixed at
 * construction and can only be read through getters. The constructor replaces the initial empty
 * list, so passing null for events makes getEvents return null.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class RemindResp implements AdapterItem, Serializable {
    ArrayList<RemindEvent> events = new ArrayList<>();
    String content;

    public RemindResp(ArrayList<RemindEvent> events, String content) {
        this.events = events;
        this.content = content;
    }

    public ArrayList<RemindEvent> getEvents() {
        return events;
    }

    public String getContent() {
        return content;
    }
}
