/*
 * Serializable record of one mood entry: a title, a date string, a mood level, a list of mood ids,
 * tags, a summary and a memo. Both lists start empty, so their getters return a usable list before
 * any setter runs; the setters replace the list reference rather than copying it.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MoodRecordEntity implements Serializable{

    private String recordTitle;
    /**
     * Starts empty; setMoodIds swaps in the caller's list, so later changes to that list show up
     * here, and passing null makes getMoodIds return null.
     */
    private ArrayList<Integer> moodIds = new ArrayList<>();
    private String recordDate;
    private int moodLevel;

    private ArrayList<String> tags = new ArrayList<>();
    private String summary;

    public ArrayList<Integer> getMoodIds() {
        return moodIds;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getSummary() {
        return summary;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public int getMoodLevel() {
        return moodLevel;
    }

    public String getMemo() {
        return memo;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    private String memo;

    public void setMoodIds(ArrayList<Integer> moodIds) {
        this.moodIds = moodIds;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setMoodLevel(int moodLevel) {
        this.moodLevel = moodLevel;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public void setType(int type) {
    }
}
