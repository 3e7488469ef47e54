/*
 * Holds one forum activity: a name, a join count, a description and an integer type. getLabel
 * reads the name and getRank reads joinCount, and setStatus writes joinCount, so setJoinCount and
 * setStatus overwrite each other.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class ForumActivityEntity implements Serializable {

    private String name;
    /**
     * Read by both getJoinCount and getRank; it stays 0 until either setter runs.
     */
    private int joinCount;
    private String description;
    private int type;

    public String getDescription() {
        return description;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** The tag text shown for the activity. */
    public String getLabel() {
        return name;
    }

    /** The place in the activity (the server's status), kept in joinCount. */
    public int getRank() {
        return joinCount;
    }

    public void setStatus(int status) {
        this.joinCount = status;
    }
}
