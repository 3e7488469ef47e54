/*
 * Extends Person with the data of a famous person: an id, a second bio, a description, fame and
 * push numbers, two picture fields, a wish, and weiboId, weiboType and forwardId. Most fields are
 * plain stored values. The calendar flag is the exception: it is passed on to Person through
 * setBirthIsLunar, and getBirthLabel builds its text from Person's isLunar.
 */
package com.telvito.birthdayplus.entity;

public class FamousMan extends Person {
    /**
     * Fixed so that serialized objects stay readable across compatible field changes; changing it
     * breaks reading streams written earlier.
     */
    private static final long serialVersionUID = 8138063799215404379L;
    private long personId;
    /**
     * Starts as an empty string, so getBio2 returns "" rather than null until setBio2 is given
     * null.
     */
    private String bio2 = "";
    private String description;
    private int fame;
    private int push;
    private String pic;
    private String picBrief;
    private String wish;
    private String weiboId;
    private int weiboType;
    private String forwardId;


    public String getBio2() {
        return bio2;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public void setBio2(String bio2) {
        this.bio2 = bio2;
    }

    /**
     * Returns personId as the id; the setter for it is setPersonId.
     */
    public long getId() {
        return personId;
    }

    @Override
    public void setNickname(String nickname) {

    }

    public void setHometown2(String hometown2) {

    }

    public void setRank(int rank) {

    }

    public void setEra(String era) {

    }

    public void setBirthYear(int birthYear) {

    }

    public void setOccupation(String occupation) {

    }

    public void setDeathYear(int deathYear) {

    }

    public void setNationality(String nationality) {

    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Which calendar the birthday is kept in: "农历" or "公历". */
    public String getBirthLabel() {
        return isLunar() ? "农历" : "公历";
    }

    public int getFame() {
        return fame;
    }

    public void setFame(int fame) {
        this.fame = fame;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPicBrief() {
        return picBrief;
    }

    public void setPicBrief(String picBrief) {
        this.picBrief = picBrief;
    }

    public String getWish() {
        return wish;
    }

    public void setWish(String wish) {
        this.wish = wish;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public int getWeiboType() {
        return weiboType;
    }

    public void setWeiboType(int weiboType) {
        this.weiboType = weiboType;
    }

    public String getForwardId() {
        return forwardId;
    }

    public void setForwardId(String forwardId) {
        this.forwardId = forwardId;
    }

    /**
     * Forwards the int flag unchanged to Person's setCalendarType; how that value is read back is
     * decided in Person.
     */
    public void setBirthIsLunar(int isLunar) {
        setCalendarType(isLunar);
    }
}
