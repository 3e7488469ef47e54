package com.telvito.birthdayplus.entity;

import androidx.annotation.NonNull;

import com.telvito.birthdayplus.date.SolarDate;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Reminder entry whose natural ordering is by priority alone, ascending, so equal priorities
 * compare as 0 whatever the other fields hold.
 */
public class RemindEvent implements Serializable, Comparable<RemindEvent> {
    private String name;
    /**
     * Seconds since the epoch, as isToday multiplies by 1000 before use.
     */
    private long timestamp;
    private String category;
    private String tag;
    private String location;
    private String id;
    private boolean repeated;
    private String description;
    private int priority;
    private String lunarDate;
    private boolean completed; // 完成状态

    @Override
    public int compareTo(@NonNull RemindEvent another) {
        // A null argument sorts this event after it; @NonNull is only an annotation and does not
        // stop null arriving.
        if (another == null)
            return 1;
        // Lower priority values sort first; for example 1 against 3 gives -2.
        return priority - another.getPriority();
    }

    public String getDescription() {
        return description;
    }

    public String getLunarDate() {
        return lunarDate;
    }

    public int getPriority() {
        return priority;
    }

    public String getTag() {
        return tag;
    }

    public String getLocation() {
        return location;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public boolean isRepeated() {
        return repeated;
    }

    public boolean isToday() {
        Calendar calendar = Calendar.getInstance();
        // Seconds to milliseconds; the date fields come out in the device's default time zone.
        calendar.setTimeInMillis(timestamp * 1000);
        int day = calendar.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, so month + 1 is what gets compared with SolarDate's month;
        // January gives 0 here.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        return day == SolarDate.today().getDay() && month + 1 == SolarDate.today().getMonth() && year == SolarDate.today().getYear();
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExtra(String extra) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setRepeated(boolean repeated) {
        this.repeated = repeated;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
