/*
 * Holds one birthday count-down card as plain fields that a parser sets and display code reads,
 * and it is Serializable so it can be passed whole. Several accessors overlap. getImageUrl reads
 * img rather than bgImage, getBgColor returns color, and getAction and getUri both return uri. The
 * day count is shared by the int and the String setDays, and getDayText joins it with the unit.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class BirthCountDownEntity implements Serializable {
    private String bgImage;  // 背景图

    private String notice;

    private String title;

    private BirthCountDownDetail detail; // 详情

    private String avatar;

    private String name;

    /**
     * Whole days shown on the card. Both setDays overloads write this field, and the text overload
     * falls back to 0.
     */
    private int days;

    private String birthday;

    /**
     * dateText and color are declared together. color is also what getBgColor hands out.
     */
    private String dateText,color;

    private String tip;

    public String getTitle() {
        return title;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getNotice() {
        return notice;
    }

    public BirthCountDownDetail getDetail() {
        return detail;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getDays() {
        return days;
    }

    public String getBirthday() {
        return birthday;
    }


    public String getDateText() {
        return dateText;
    }

    public String getColor() {
        return color;
    }

    public String getTip() {
        return tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setDetail(BirthCountDownDetail detail) {
        this.detail = detail;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    // ---- The count-down card as the server lists it (BirthCountDownParser) and the detail
    // screen shows it (BirthdayDetailActivity) ----
    private String img;
    private int birthLunar;
    private String unit;
    private String dt;
    private String uri;
    private String weekday;
    private String dataType;
    private int badge;

    public void setImg(String img) {
        this.img = img;
    }

    public String getImageUrl() {
        // Returns img, not bgImage, and the two image fields are set separately.
        return img;
    }

    public void setBirthLunar(int birthLunar) {
        this.birthLunar = birthLunar;
    }

    /** "days" comes as text; a value that is not a number counts as 0. */
    public void setDays(String days) {
        try {
            // trim() lets padded text such as " 12 " parse to 12. A null argument throws
            // NullPointerException, and the catch turns that into 0 just as it does for "abc".
            this.days = Integer.parseInt(days.trim());
        } catch (Exception e) {
            this.days = 0;
        }
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /** The days with their unit, e.g. "12天". */
    public String getDayText() {
        // A null unit adds nothing, so days 12 with no unit gives "12". Concatenation turns the
        // int into its decimal text.
        return days + (unit == null ? "" : unit);
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    /** The kind of card ("cd_memorial" ...). */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getType() {
        // Returns the dataType stored by setDataType.
        return dataType;
    }

    public String getBgColor() {
        // Delegates to getColor, so the background colour and setColor share the one color field.
        return getColor();
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    // Read by the fun-day card of the discovery feed (FunnydayMovementModule).
    public String getUnit() {
        return unit;
    }

    public String getDate() {
        return dt;
    }

    /** The weekday shown after the date. */
    public String getDateExtra() {
        return weekday;
    }

    /** Where a tap on the card goes. */
    public String getAction() {
        // Returns the same uri field as getUri.
        return uri;
    }
}
