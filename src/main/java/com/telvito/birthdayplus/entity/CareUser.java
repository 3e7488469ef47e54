package com.telvito.birthdayplus.entity;

public class CareUser extends CareUserInfo {

    private boolean remindEnabled;
    private int remindType;
    private long uid;
    private com.telvito.birthdayplus.entity.Birthday birthday;
    private String remindDays;
    private int tipType;
    private app.forum.Province province;
    private String cityName;
    private int userId;

    public boolean isRemindEnabled() {
        return remindEnabled;
    }

    public void setRemindEnabled(boolean remindEnabled) {
        this.remindEnabled = remindEnabled;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public long getUid() {
        return uid;
    }

    public com.telvito.birthdayplus.entity.Birthday getBirthday() {
        return birthday;
    }

    public String getRemindDays() {
        return remindDays;
    }

    public int getTipType() {
        return tipType;
    }

    public app.forum.Province getProvince() {
        return province;
    }

    public String getCityName() {
        return cityName;
    }

    public int getUserId() {
        return userId;
    }
}
