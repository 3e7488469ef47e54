package com.telvito.birthdayplus.entity;

public class BirthdayPerson {

    private int zodiacIndex;
    private int gender;
    private int zodiac;
    private String name;
    private String birthDate;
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

    public String getBirthDate() {
        return birthDate;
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
