/*
 * Serializable bean holding a text and a description, both null until their setters run;
 * NumerologyResp holds two of these.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class NumerologyBirthEntity implements Serializable{

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLabel(String label) {
    }
    private String description;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
