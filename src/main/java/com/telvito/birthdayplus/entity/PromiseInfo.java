/*
 * Holds a guarantee block: a title, a description and a list of PromiseMessage items, plus
 * SkuOption tags and a guarantee label. The item-style names are aliases: getItems and setItems
 * share messages, setLabel writes title and setUri writes description, so a parser using either
 * naming fills the same fields.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PromiseInfo implements Serializable {
    private String description;
    private ArrayList<PromiseMessage> messages = new ArrayList();
    private String title;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<PromiseMessage> getMessages() {
        return this.messages;
    }

    public void setMessages(ArrayList<PromiseMessage> messages) {
        this.messages = messages;
    }

    /**
     * Takes a string and drops it.
     */
    public void noopString(String s) {
    }

    private ArrayList<SkuOption> tags;
    private String guaranteeLabel;

    public ArrayList<PromiseMessage> getItems() {
        return messages;
    }

    public ArrayList<SkuOption> getTags() {
        return tags;
    }

    public void setGuaranteeLabel(String guaranteeLabel) {
        this.guaranteeLabel = guaranteeLabel;
    }

    public void setItems(ArrayList<PromiseMessage> messages) {
        this.messages = messages;
    }

    public void setLabel(String label) {
        this.title = label;
    }

    public void setUri(String uri) {
        this.description = uri;
    }
}
