/*
 * Holds six text fields, namely headline, summary, caption, subtitle, footer and note, plus a list
 * of Reminder items. The strings start null and the list starts empty, and each setter replaces
 * its field outright.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import app.forum.Reminder;
import adapter.AdapterItem;

public class NewyearMovementResp implements AdapterItem {
    private String headline;
    private String summary;
    private String caption;
    private String subtitle;
    private String footer;
    private String note;
    /**
     * Created at construction so getItems can be iterated before setItems runs; the getter hands
     * back this live list, so callers adding reminders change this object.
     */
    private ArrayList<Reminder> items = new ArrayList<Reminder>();

    public String getHeadline() {
        return headline;
    }

    public String getSummary() {
        return summary;
    }

    public String getCaption() {
        return caption;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ArrayList<Reminder> getItems() {
        return items;
    }

    public String getFooter() {
        return footer;
    }

    public String getNote() {
        return note;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setItems(ArrayList<Reminder> items) {
        this.items = items;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void noteVersion(int ver) {
    }
}
