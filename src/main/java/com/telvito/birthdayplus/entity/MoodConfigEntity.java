/*
 * Serializable bean for one mood option, holding a text, a description, a name and an integer mood
 * type, each read and written through plain accessors without checks.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class MoodConfigEntity implements Serializable{

    private String text;

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }

    public int getMoodType() {
        return moodType;
    }

    public String getName() {
        return name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMoodType(int moodType) {
        this.moodType = moodType;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The fields are declared after the accessors; moodType stays 0 until setMoodType runs, so an
     * unset entry reads as type 0.
     */
    private String description;
    private int moodType;
    private String name;

}
