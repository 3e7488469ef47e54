/*
 * A voice option with an audio URL, name, title, subtitle and enabled flag, each stored and
 * returned as set. The URL is kept as a plain string with no check of its form.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class MindVoiceEntity implements Serializable {
    private String subtitle;
    private String audioUrl;
    /**
     * Java default false until setEnabled(true) is called.
     */
    private boolean enabled;
    private String name;
    private String title;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void clearDuration(double duration) {

    }
}
