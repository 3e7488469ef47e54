/*
 * Holds one mood entry: a content string, a tip string and an enabled flag. The strings start null
 * and the flag false until their setters run, and the getters return them unchecked.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.io.Serializable;

public class MoodResp implements AdapterItem, Serializable {
    private String content;
    private String tip;
    private boolean enabled;


    public String getContent() {
        return content;
    }

    public String getTip() {
        return tip;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void acknowledgeText(String str) {
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
