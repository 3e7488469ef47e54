/*
 * Holds one help entry as a title and its content text, both read and written through plain
 * accessors, and is Serializable.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class HelpInfo implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
