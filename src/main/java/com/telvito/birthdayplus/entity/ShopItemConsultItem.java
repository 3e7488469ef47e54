/*
 * Serializable title and content pair that forms one entry of a ShopItemConsultEntity list, with a
 * getter and a setter for each.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class ShopItemConsultItem implements Serializable {
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Both fields stay null until their setters run.
     */
    private String title;
    private String content;

    public void setHint(String hint) {

    }

    public void setLabel(String label) {

    }

    public void setNote(String note) {

    }

    public void setRank(int rank) {

    }
}
