package com.telvito.birthdayplus.entity;

import java.util.ArrayList;

import app.forum.Session;

/**
 * A person's personality reading: record, star sign name, birthday, character summary and the
 * detailed traits (sessions).
 */
public class PersonalityResp {
    private String record;
    private String astroName;
    private String birthday;
    private String character;
    private ArrayList<Session> sessions;

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getAstroName() {
        return astroName;
    }

    public void setAstroName(String astroName) {
        this.astroName = astroName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public ArrayList<Session> getSessions() {
        return sessions;
    }

    /** The same list as getSessions, under the name other screens use. */
    public ArrayList<Session> getTraits() {
        return sessions;
    }

    public void setSessions(ArrayList<Session> sessions) {
        this.sessions = sessions;
    }
}
