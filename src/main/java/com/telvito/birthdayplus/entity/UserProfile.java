package com.telvito.birthdayplus.entity;

public class UserProfile {

    private int year;
    private int month;
    private int day;
    private int remindType;
    private boolean local;
    private boolean checked;
    private boolean solar;
    private String avatar;
    private String nickname;
    private int gender;
    private boolean birthday;
    private boolean yearUnknown;
    private int age;
    private int lunarFlag;
    private com.telvito.birthdayplus.entity.BirthdayInfo birthdayInfo;
    private String birthDate;
    private boolean lunar;
    private String lunarCountdown;
    private String solarCountdown;
    private String name;
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private int isLunar;
    private int remoteId;
    private int uid;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSolar() {
        return solar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public boolean hasBirthday() {
        return birthday;
    }

    public boolean isYearUnknown() {
        return yearUnknown;
    }

    public int getAge() {
        return age;
    }

    public int getLunarFlag() {
        return lunarFlag;
    }

    public com.telvito.birthdayplus.entity.BirthdayInfo getBirthdayInfo() {
        return birthdayInfo;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public boolean isLunar() {
        return lunar;
    }

    public String getName() {
        return name;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public int getBirthMonth() {
        return birthMonth;
    }

    public int getBirthDay() {
        return birthDay;
    }

    public int getIsLunar() {
        return isLunar;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public int getUid() {
        return uid;
    }
}
