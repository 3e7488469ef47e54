package com.telvito.birthdayplus.entity;

public class AnniEntity {

    private String displayName;
    private String slogan;
    private String remark;
    private int repeatType;
    private int lunarFlag;
    private String count;
    private String date;
    private String uuid;
    private int color;
    private com.telvito.birthdayplus.entity.BirthData birthData;
    private String sort;
    private String flag;
    private String place;
    private String location;
    private String image;
    private String icon;
    private String name;
    private String calendar;
    private String content;
    private String title;
    private String code;
    private String avatar;
    private String alias;
    private int note;
    private int subStatus;
    private int status;
    private String description;
    private int type;
    private String profileUuid;
    private int profileGender;
    private String profileAvatar;
    private String cate;
    private String label;
    private String logo;
    private int factYear;
    private int factMonth;
    private int factDay;
    private int factTime;
    private int factLunar;
    private String address;
    private String coord;
    private int remindDays;
    private int remindDouble;
    private String relationName;
    private String relationUuid;
    private int anniversary;
    private int walkDays;
    private int days;
    private String dayLabel;
    private String solarDayLabel;
    private String bgImg;
    private String iconImg;
    private String profileName;
    private String specific;
    private String factBg;
    private String factLogo;
    private int pastDays;
    private int factYears;
    private String relationAvatar;
    private String remindStr;
    private int objNum;
    private String bgUrl;
    private String dateStr;
    private int passedDays;
    private int daysLeft;
    private String years;
    private String anniType;
    private String iconUrl;

    public String getDisplayName() {
        return displayName;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getRemark() {
        return remark;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public int getLunarFlag() {
        return lunarFlag;
    }

    public String getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getColor() {
        return color;
    }

    public com.telvito.birthdayplus.entity.BirthData getBirthData() {
        return birthData;
    }

    public void setBirthData(com.telvito.birthdayplus.entity.BirthData birthData) {
        this.birthData = birthData;
    }

    public String getSort() {
        return sort;
    }

    public String getFlag() {
        return flag;
    }

    public String getPlace() {
        return place;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCalendar() {
        return calendar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getNote() {
        return note;
    }

    public void setNote(int note) {
        this.note = note;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // The parsers (AnniParser, AnniParser2) fill the fact under the server's names; the screens read
    // the same values as: code = profileUuid, name / displayName = profileAvatar, location =
    // profileName, image = relationName, icon = relationAvatar, description = label, color =
    // objNum, date = cate, slogan = "title", title = address, remark = dayLabel, lunarFlag = days
    // (left), repeatType = walkDays, count = anniversary, sort = pastDays, place = factBg,
    // calendar = factLogo.

    public void setProfileUuid(String profileUuid) {
        this.profileUuid = profileUuid;
        this.code = profileUuid;
    }

    public void setProfileGender(int profileGender) {
        this.profileGender = profileGender;
    }

    public void setProfileAvatar(String profileAvatar) {
        this.profileAvatar = profileAvatar;
        this.name = profileAvatar;
        this.displayName = profileAvatar;
    }

    public void setCate(String cate) {
        this.cate = cate;
        this.date = cate;
    }

    public void setLabel(String label) {
        this.label = label;
        this.description = label;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getFactYear() {
        return factYear;
    }

    public void setFactYear(int factYear) {
        this.factYear = factYear;
    }

    public int getFactMonth() {
        return factMonth;
    }

    public void setFactMonth(int factMonth) {
        this.factMonth = factMonth;
    }

    public int getFactDay() {
        return factDay;
    }

    public void setFactDay(int factDay) {
        this.factDay = factDay;
    }

    public int getFactTime() {
        return factTime;
    }

    public void setFactTime(int factTime) {
        this.factTime = factTime;
    }

    public int getFactLunar() {
        return factLunar;
    }

    public void setFactLunar(int factLunar) {
        this.factLunar = factLunar;
    }

    public void setAddress(String address) {
        this.address = address;
        this.title = address;
    }

    public void setCoord(String coord) {
        this.coord = coord;
    }

    public void setRemindDays(int remindDays) {
        this.remindDays = remindDays;
    }

    public void setRemindDouble(int remindDouble) {
        this.remindDouble = remindDouble;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
        this.image = relationName;
    }

    public void setRelationUuid(String relationUuid) {
        this.relationUuid = relationUuid;
    }

    public void setAnniversary(int anniversary) {
        this.anniversary = anniversary;
        this.count = String.valueOf(anniversary);
    }

    public void setWalkDays(int walkDays) {
        this.walkDays = walkDays;
        this.repeatType = walkDays;
    }

    public void setDays(int days) {
        this.days = days;
        this.lunarFlag = days;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
        this.remark = dayLabel;
    }

    public void setSolarDayLabel(String solarDayLabel) {
        this.solarDayLabel = solarDayLabel;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
        this.location = profileName;
    }

    public void setSpecific(String specific) {
        this.specific = specific;
    }

    public void setFactBg(String factBg) {
        this.factBg = factBg;
        this.place = factBg;
    }

    public void setFactLogo(String factLogo) {
        this.factLogo = factLogo;
        this.calendar = factLogo;
    }

    public void setPastDays(int pastDays) {
        this.pastDays = pastDays;
        this.sort = String.valueOf(pastDays);
    }

    public void setFactYears(int factYears) {
        this.factYears = factYears;
    }

    public void setRelationAvatar(String relationAvatar) {
        this.relationAvatar = relationAvatar;
        this.icon = relationAvatar;
    }

    public void setRemindStr(String remindStr) {
        this.remindStr = remindStr;
    }

    public void setObjNum(int objNum) {
        this.objNum = objNum;
        this.color = objNum;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getDateStr() {
        return dateStr;
    }

    public int getPassedDays() {
        return passedDays;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public String getYears() {
        return years;
    }

    public String getAnniType() {
        return anniType;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
