/*
 * Groups one month's mood records with a month label and a right-button entity. The record list
 * starts empty, while month and rightButton stay null until their setters run, so readers of
 * either must handle null.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.MoodRecordEntity;
import com.telvito.birthdayplus.entity.MoodRightButtonEntity;
import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class MoodMonthResp implements AdapterItem, Serializable {
    private String month;
    /**
     * setRecords swaps in the caller's list itself instead of copying into this one.
     */
    private ArrayList<MoodRecordEntity> records = new ArrayList<>();
    private MoodRightButtonEntity rightButton;

    public void acknowledgeStatus(int i) {
    }

    public void acknowledgeCount(int i) {
    }

    public void acknowledgeLevel(int i) {
    }

    public String getMonth() {
        return month;
    }

    public ArrayList<MoodRecordEntity> getRecords() {
        return records;
    }

    public MoodRightButtonEntity getRightButton() {
        return rightButton;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setRecords(ArrayList<MoodRecordEntity> records) {
        this.records = records;
    }

    public void setRightButton(MoodRightButtonEntity rightButton) {
        this.rightButton = rightButton;
    }
}
