/*
 * One page of forum questions, with a total count and a period value from the server. getItems and
 * setItems share the questions field with getQuestions and setQuestions.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import app.forum.NoticeItem;

import java.util.ArrayList;

public class ForumInterlocutionResp implements AdapterItem {

    private ArrayList<NoticeItem> questions = new ArrayList<NoticeItem>();

    /**
     * Stored as given and not tied to the list size; for example, a page of 10 questions can
     * report a total of 57.
     */
    private int total;

    public ArrayList<NoticeItem> getQuestions() {
        return questions;
    }

    public int getTotal() {
        return total;
    }

    public void setQuestions(ArrayList<NoticeItem> questions) {
        this.questions = questions;
    }

    public void setTotal(int total){
        this.total = total;
    }

    private int period;

    public void setPeriod(int period) {
        this.period = period;
    }

    /** The refresh interval ("period") the server asks for. */
    public int getInterval() {
        return period;
    }

    public ArrayList<NoticeItem> getItems() {
        return questions;
    }

    public void setItems(ArrayList<NoticeItem> items) {
        this.questions = items;
    }
}
