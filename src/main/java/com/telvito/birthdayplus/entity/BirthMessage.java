/*
 * Holds one message about a birthday, as list parsing fills it, and turns it into a title or a
 * Person. Two sets of setters write the same fields: setId, setBirthYear, setBirthMonth,
 * setBirthDay, setBirthIsLunar, setAddTime, setMsg and setSrcIndex map the server names onto
 * sourceId, the date parts, calendarType, timestamp, body and platform. getTitle prefers
 * customTitle and otherwise builds its text from type. toPerson copies the birth date and profile
 * fields and packs platform and channel into the hometown text.
 */
package com.telvito.birthdayplus.entity;

import android.text.TextUtils;

import com.telvito.birthdayplus.utils.StringUtils;

import java.io.Serializable;

/**
 * 一条消息
 */

public class BirthMessage implements Serializable {

    private static final long serialVersionUID = -8844186960998532576L;

    private String body;
    private int platform;
    private int sourceId;
    private int sourceType;
    private int status;
    private String name;
    private String url;
    private String remark;
    private String avatar;  // 头像
    private int type;

    /**
     * Birth date parts. calendarType follows BirthData's rule of 0 for solar and non-zero for
     * lunar.
     */
    private int year,month,day,calendarType;

    private String customTitle;  // 非空时总是展示的标题

    private long timestamp;

    private String channel;

    public String getTitle() {
        // TextUtils.isEmpty treats null and "" alike, so only a real title overrides the built
        // one.
        if (!TextUtils.isEmpty(customTitle))
            return customTitle;

        // Type 4 carries a birthday, shown through BirthData's display text in its own calendar.
        // setCalendarType overrides the lunar guess the constructor makes for a negative month.
        // Type 5 asks for the reader's birthday, and any other type has no title.
        if (type == 4){
            BirthData birthData = new BirthData(year,month,day);
            birthData.setCalendarType(calendarType);
            return "生日："+birthData.getDisplayText();
        }else if (type ==  5){
            return "您的好友想知道您的生日";
        }

        return "";
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public Person toPerson() {
        Person person = new Person();
        person.setYear(year);
        person.setMonth(month);
        person.setDay(day);
        person.setCalendarType(calendarType);
        person.setName(name);
        person.setBirthPartsFromString(url);
        person.setPinyin(remark);
        person.setAvatar(avatar);
        person.setCalendarKind(sourceType);
        // Each platform index from 0 to 6 maps to a short source tag, and any other index leaves
        // the tag empty.
        String source="";
        if (getPlatform() == 0) {
            source = "oi";
        } else if (getPlatform() == 1) {
            source = "sina";
        } else if (getPlatform() == 2) {
            source = "txwb";
        } else if (getPlatform() == 3) {
            source = "wx";
        } else if (getPlatform() == 4) {
            source = "qq";
        } else if (getPlatform() == 5) {
            source = "pyq";
        } else if (getPlatform() == 6) {
            source = "ab";
        }
        // A non-blank channel is appended after an underscore, so platform 0 with channel "abc"
        // gives "oi_abc". Otherwise the tag stands alone.
        person.setHometown(StringUtils.isNotBlank(channel) ? (source + "_" + channel) : source);
        return person;
    }

    public String getBody() {
        return body;
    }

    public int getPlatform() {
        return platform;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setCalendarType(int calendarType) {
        this.calendarType = calendarType;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    // The list parser (BirthListParser) writes the server fields under these names; the ones
    // the screen already reads go to the same fields.
    private String phone;
    private String hashedNumber;
    private int gender;
    private String src;
    private String openId;

    /**
     * The server id lands in sourceId, which getSourceId reads back.
     */
    public void setId(int id) {
        this.sourceId = id;
    }

    public void setBirthYear(int year) {
        this.year = year;
    }

    public void setBirthMonth(int month) {
        this.month = month;
    }

    public void setBirthDay(int day) {
        this.day = day;
    }

    /**
     * Stored as given. toPerson hands it to setCalendarType, which treats any non-zero value as
     * lunar.
     */
    public void setBirthIsLunar(int isLunar) {
        this.calendarType = isLunar;
    }

    /**
     * The server add time becomes timestamp, which getTimestamp returns.
     */
    public void setAddTime(long addTime) {
        this.timestamp = addTime;
    }

    public void setMsg(String msg) {
        this.body = msg;
    }

    /**
     * The index that toPerson turns into a source tag.
     */
    public void setSrcIndex(int srcIndex) {
        this.platform = srcIndex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHashedNumber() {
        return hashedNumber;
    }

    public void setHashedNumber(String hashedNumber) {
        this.hashedNumber = hashedNumber;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
