/*
 * A mission with a title, description, type, completed flag, and progress and total counts.
 * completed is stored on its own, not derived from progress and total. For example, progress 3 of
 * total 3 still reads false until setCompleted(true) is called.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class MissionEntity implements AdapterItem {
    private String title;
    private String description;
    private int type;
    private boolean completed;
    private int total;
    /**
     * Not bounded by total; any int is kept as given.
     */
    private int progress;

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public String getDescription() {
        return description;
    }

    public boolean getCompleted() {
        return completed;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
