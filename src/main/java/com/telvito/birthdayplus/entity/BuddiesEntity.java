package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class BuddiesEntity implements AdapterItem, Serializable {

    ArrayList<Person> persons = new ArrayList<>();

    /**
     * total is stored as given and is independent of persons.size(). persons starts empty and can
     * be replaced by setPersons.
     */
    private int total;
    private long timestamp;
    private int page;
    private long syncTime;

    public ArrayList<Person> getPersons() {
        return persons;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTotal() {
        return total;
    }

    public void setPersons(ArrayList<Person> persons) {
        this.persons = persons;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /** The page this answer holds, as the server numbers it. */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /** The server's time of this listing, kept as the last sync time. */
    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    /** The server's "lastDt", which BuddiesHelper stores as the sync time after the last page. */
    public void setLastDt(long lastDt) {
        this.syncTime = lastDt;
    }
}
