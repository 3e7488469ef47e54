package com.telvito.birthdayplus.entity;

public class Birthday implements java.io.Serializable {

    private boolean valid;
    private String name;
    private boolean lunar;
    private String birthdayText;
    private String phoneHash;
    private String phone;
    private String avatar;
    private int daysLeft;
    private int relatedId;
    private int upcomingAge;
    private int gender;
    private int age;
    private String source;
    private long id;
    private int linkedId;
    private int type;
    private String year;
    private int month;
    private int day;
    private String lunarDate;
    private String solarDate;
    private int lunarDaysLeft;
    private int solarDaysLeft;
    private int lunarYears;
    private int solarYears;
    private String photosJson;
    private String content;
    private String note;
    private int serverId;
    private boolean yearUnknown;
    private int localId;
    private int lunarDays;
    private int solarDays;
    private int relationType;
    private String relationName;
    private boolean birthday;
    private int relation;
    private String birthText;
    private com.telvito.birthdayplus.entity.Birthday2 birthDate;
    private int styleId;
    private int addType;
    private String uuid;
    private boolean birthInfo;
    private int completeness;
    private String shortName;
    private int nextAge;

    public boolean isValid() {
        return valid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLunar() {
        return lunar;
    }

    public void setLunar(boolean lunar) {
        this.lunar = lunar;
    }

    public String getBirthdayText() {
        return birthdayText;
    }

    public String getPhoneHash() {
        return phoneHash;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public int getRelatedId() {
        return relatedId;
    }

    public int getUpcomingAge() {
        return upcomingAge;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLinkedId() {
        return linkedId;
    }

    public int getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getLunarDate() {
        return lunarDate;
    }

    public String getSolarDate() {
        return solarDate;
    }

    /** The year as a number; 0 when it is not set. */
    private int yearNumber() {
        try {
            return year == null ? 0 : Integer.parseInt(year.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The record's year, month and day as a lunar date (for a lunar record). */
    public app.calendar.LunarDate toLunarDate() {
        return new app.calendar.LunarDate(yearNumber(), month, day);
    }

    /** The record's year, month and day as a solar date (for a solar record). */
    public com.telvito.birthdayplus.date.SolarDate toSolarDate() {
        return new com.telvito.birthdayplus.date.SolarDate(yearNumber(), month, day);
    }

    public void setSolarDate(String solarDate) {
        this.solarDate = solarDate;
    }

    public int getLunarDaysLeft() {
        return lunarDaysLeft;
    }

    public int getSolarDaysLeft() {
        return solarDaysLeft;
    }

    public int getLunarYears() {
        return lunarYears;
    }

    public int getSolarYears() {
        return solarYears;
    }

    public String getPhotosJson() {
        return photosJson;
    }

    public String getContent() {
        return content;
    }

    public String getNote() {
        return note;
    }

    public int getServerId() {
        return serverId;
    }

    public boolean isYearUnknown() {
        return yearUnknown;
    }

    public int getLocalId() {
        return localId;
    }

    public int getLunarDays() {
        return lunarDays;
    }

    public void setLunarDays(int lunarDays) {
        this.lunarDays = lunarDays;
    }

    public int getSolarDays() {
        return solarDays;
    }

    public void setSolarDays(int solarDays) {
        this.solarDays = solarDays;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public boolean isBirthday() {
        return birthday;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getBirthText() {
        return birthText;
    }

    public com.telvito.birthdayplus.entity.Birthday2 getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(com.telvito.birthdayplus.entity.Birthday2 birthDate) {
        this.birthDate = birthDate;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean hasBirthInfo() {
        return birthInfo;
    }

    /** A birth date with month and day has been set. */
    public boolean hasBirthday() {
        return birthDate != null && birthDate.getMonth() != 0 && birthDate.getDay() != 0;
    }

    public int getCompleteness() {
        return completeness;
    }

    public int getNextAge() {
        return nextAge;
    }

    /** The birthday is still ahead (not today), so the age to show is the one it brings. */
    public boolean usesNextAge() {
        return daysLeft > 0;
    }

    /** The name cut to at most max characters, with "…" when it was longer. */
    public String getShortName(int max) {
        if (name == null || name.length() <= max) {
            return name;
        }
        return name.substring(0, max) + "…";
    }
}
