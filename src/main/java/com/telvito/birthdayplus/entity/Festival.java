package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.calendar.FestivalType;
import com.telvito.birthdayplus.date.SolarDate;

/**
 * A festival on its next date: which festival it is, its name and the solar date.
 */
public class Festival {
    private FestivalType type;
    private String name;
    private SolarDate date;

    public FestivalType getType() {
        return type;
    }

    public void setType(FestivalType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SolarDate getDate() {
        return date;
    }

    public void setDate(SolarDate date) {
        this.date = date;
    }
}
