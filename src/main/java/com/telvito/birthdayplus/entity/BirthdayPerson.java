package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.calendar.CalendarDate;

import java.io.Serializable;

public class BirthdayPerson implements Serializable {

    private int zodiacIndex;
    private int gender;
    private int zodiac;
    private String name;
    /** The picked solar date as year, month (1-12) and day; 0 while none is picked. */
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private String hour;
    private String minute;
    private boolean female;
    private boolean birthdayIncomplete;
    private boolean birthday;
    private boolean lunar;
    private String lunarDateText;
    private String solarDateText;

    public int getZodiacIndex() {
        return zodiacIndex;
    }

    public void setZodiacIndex(int zodiacIndex) {
        this.zodiacIndex = zodiacIndex;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getZodiac() {
        return zodiac;
    }

    public void setZodiac(int zodiac) {
        this.zodiac = zodiac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CalendarDate getBirthDate() {
        return birthday ? new CalendarDate(birthYear, birthMonth, birthDay) : null;
    }

    /** Takes the picked date with its lunar flag and both date texts; the person then has a birthday. */
    public void setBirthday(CalendarDate date) {
        this.birthYear = date != null ? date.getYear() : 0;
        this.birthMonth = date != null ? date.getMonth() : 0;
        this.birthDay = date != null ? date.getDay() : 0;
        this.birthday = date != null;
        this.lunar = date != null && date.isLunar();
        this.lunarDateText = date != null ? date.getLunarDateText() : null;
        this.solarDateText = date != null ? date.getSolarDateText() : null;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public boolean isFemale() {
        return female;
    }

    public boolean isBirthdayIncomplete() {
        return birthdayIncomplete;
    }

    public boolean hasBirthday() {
        return birthday;
    }

    public boolean isLunar() {
        return lunar;
    }

    public String getLunarDateText() {
        return lunarDateText;
    }

    public String getSolarDateText() {
        return solarDateText;
    }
}
