/*
 * Describes one reminder event through plain fields set one at a time: its name, time, kind,
 * display texts and alert settings. Events sort by priority through compareTo, and isToday checks
 * the stored time against today's date. Several getters read an existing field under another name,
 * so writing that field changes every one of its readers.
 */
package com.telvito.birthdayplus.entity;

import androidx.annotation.NonNull;

import com.telvito.birthdayplus.date.SolarDate;

import java.io.Serializable;
import java.util.Calendar;

public class RemindEvent implements Serializable, Comparable<RemindEvent> {
    private String name;
    /**
     * Seconds since the epoch: isToday multiplies it by 1000 before handing it to Calendar, while
     * getRemindTime and getTime return it unchanged.
     */
    private long timestamp;
    private String category;
    private String tag;
    private String location;
    private String id;
    private boolean repeated;
    private String description;
    /**
     * The sort key for compareTo; lower values sort first.
     */
    private int priority;
    private String lunarDate;
    private boolean completed; // 完成状态
    private String uri;
    private String image;
    private String title;
    private String subTitle;
    private boolean sound;
    private boolean vibrate;
    private String cate;
    private int count;
    private String notice;

    @Override
    public int compareTo(@NonNull RemindEvent another) {
        // Returns 1 for a null argument, so this event counts as greater than null.
        if (another == null)
            return 1;
        // Subtraction gives the order, so priority 2 against 5 returns -3 and this event sorts
        // first. When the values are very far apart, such as Integer.MIN_VALUE against 1, the int
        // result overflows and its sign flips.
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
        // Calendar.getInstance uses the default time zone, so the day boundary falls at local
        // midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000);
        int day = calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, which is why the check below adds 1 before comparing with
        // SolarDate's month: March reads as 2 here and is compared as 3.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // Day, month and year must all match, so the same calendar day in another year returns
        // false.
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

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /** The page the event opens, which is its uri. */
    public String getLink() {
        return uri;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The text under the title ("sub_title"). */
    public String getContent() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /** The kind of event ("cate"), e.g. "birth". */
    public String getType() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** The notice text ("notice"). */
    public String getMessage() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /** The reminder is on when the event asks for a sound or a vibration. */
    public boolean isRemindEnabled() {
        return sound || vibrate;
    }

    /** When the reminder is due, in seconds since the epoch. */
    public long getRemindTime() {
        return timestamp;
    }

    /** Same as getRemindTime, in seconds. */
    public long getTime() {
        return timestamp;
    }

    /** One line for the log: id, kind, title and time. */
    public String getInfo() {
        // String concatenation prints any null field as "null", and the time stays in seconds.
        return id + " " + cate + " " + title + " " + timestamp;
    }
}
