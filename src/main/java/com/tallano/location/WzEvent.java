/*
 * Holds an event's name, id, type, timestamp, start time and end time, filled either by copying an
 * Event's fields or by reading same-named keys from a JsonWrapper. The fields are private with no
 * setters, so they stay as set by the constructor and only the getters expose them.
 */
package com.tallano.location;

import com.tallano.location.toolkit.json.JsonWrapper;
import com.tallano.location.toolkit.model.Event;

public class WzEvent {
    private String name;
    private String id;
    private String type;
    private long timestamp;
    private long startTime;
    private long endTime;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Copies every field from an Event as it stands, with no checks.
     */
    public WzEvent(Event wzLBSEvent) {
        this.name = wzLBSEvent.name;
        this.id = wzLBSEvent.id;
        this.type = wzLBSEvent.type;
        this.timestamp = wzLBSEvent.timestamp;
        this.startTime = wzLBSEvent.startTime;
        this.endTime = wzLBSEvent.endTime;
    }

    /**
     * Each field is read from the key that matches its name; the reads are independent, so their
     * order here has no effect.
     */
    public WzEvent(JsonWrapper json) {
        this.id = json.getString("id");
        this.name = json.getString("name");
        this.type = json.getString("type");
        this.timestamp = json.getLong("timestamp");
        this.startTime = json.getLong("startTime");
        this.endTime = json.getLong("endTime");

    }

}
