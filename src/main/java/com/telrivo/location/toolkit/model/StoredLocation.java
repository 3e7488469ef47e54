package com.telrivo.location.toolkit.model;

/**
 * One row of SQLiteHelper's locations table: the time it was stored and the location JSON.
 */
public class StoredLocation {
    public long timestamp;
    public String json;

    public StoredLocation(long timestamp, String json) {
        this.timestamp = timestamp;
        this.json = json;
    }
}
