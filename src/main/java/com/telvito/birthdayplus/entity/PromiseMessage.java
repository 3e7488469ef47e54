/*
 * Holds one message with its sender, receiver, text and read flag, all stored as given with no
 * checks. A second set of accessors reads and writes the same fields under other names: setLabel
 * and getText use sender, setUri and getUri use receiver, and setEnable and isShow use read. A
 * value written under one name is therefore seen under the other, and the last write wins.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class PromiseMessage implements Serializable {
    private String sender;
    private String receiver;
    private String content;
    private boolean read;

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShow() {
        return read;
    }

    public void setEnable(boolean enable) {
        this.read = enable;
    }

    public void setLabel(String label) {
        this.sender = label;
    }

    public void setUri(String uri) {
        this.receiver = uri;
    }

    public String getText() {
        return sender;
    }

    public String getUri() {
        return receiver;
    }
}
