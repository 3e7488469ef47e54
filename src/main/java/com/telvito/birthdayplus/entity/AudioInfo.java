package com.telvito.birthdayplus.entity;

public class AudioInfo {

    private String duration;
    private int state;
    private String url;
    private int progress;
    private int position;

    public String getDuration() {
        return duration;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
