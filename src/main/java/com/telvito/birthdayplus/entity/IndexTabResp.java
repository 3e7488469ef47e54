/*
 * Groups five IndexTabEntity slots (mall, love, luck, birthday and horoscope) with a startTime and
 * endTime of its own. Each slot is independent and stays null until its setter runs. The getters
 * return the stored objects themselves.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class IndexTabResp implements AdapterItem {
    private IndexTabEntity mallTab;
    private IndexTabEntity loveTab;
    private IndexTabEntity luckTab;
    /**
     * This window belongs to the response as a whole and is stored apart from each tab's own
     * startTime and endTime; nothing here copies one into the other.
     */
    private long startTime;
    private IndexTabEntity birthdayTab;
    private long endTime;
    private IndexTabEntity horoscopeTab;

    public IndexTabEntity getMallTab() {
        return mallTab;
    }

    public long getStartTime() {
        return startTime;
    }

    public IndexTabEntity getHoroscopeTab() {
        return horoscopeTab;
    }

    public IndexTabEntity getLuckTab() {
        return luckTab;
    }

    public long getEndTime() {
        return endTime;
    }

    public IndexTabEntity getLoveTab() {
        return loveTab;
    }

    public IndexTabEntity getBirthdayTab() {
        return birthdayTab;
    }

    public void setMallTab(IndexTabEntity tabs) {
        this.mallTab = tabs;
    }

    public void setStartTime(long start) {
        this.startTime =start;
    }

    public void setHoroscopeTab(IndexTabEntity tabs) {
        this.horoscopeTab = tabs;
    }

    public void setLuckTab(IndexTabEntity tabs) {
        this.luckTab = tabs;
    }

    public void setEndTime(long end) {
        this.endTime = end;
    }

    public void setLoveTab(IndexTabEntity tabs) {
        this.loveTab = tabs;
    }

    public void setBirthdayTab(IndexTabEntity tabs) {
        this.birthdayTab = tabs;
    }
}
