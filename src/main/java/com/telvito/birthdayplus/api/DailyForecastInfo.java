/*
 * Holds one day's forecast as parsed. It has weather values (date, summary, high and low,
 * pressure, humidity, wind) and the day's horoscope (stars and details for several areas, lucky
 * values, colours, a score, tabs and a link). Each kept value lives in its own field, which its
 * setter writes and, where a getter exists, reads back unchanged. Ints default to 0 and strings to
 * null, so a value the response lacks reads as 0 or null. Some getters use other names than their
 * fields, such as getLove, getStartColor and getUri.
 */
package com.telvito.birthdayplus.api;

import app.forum.LuckyTabItem;
import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class DailyForecastInfo implements AdapterItem, Serializable {

    private String date;

    private String summary;

    /**
     * Stored as given, with no unit conversion; minTemp is handled the same way.
     */
    private int maxTemp;

    private int minTemp;

    /**
     * Pressure and humidity are ints, stored exactly as passed to their setters.
     */
    private int pressure;

    private int humidity;

    private String wind;

    public DailyForecastInfo() {
        new ArrayList<>();
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public String getSummary() {
        return summary;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public String getDate() {
        return date;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public String getWind() {
        return wind;
    }

    public int getPressure() {
        return pressure;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    /**
     * This setter and every one after it up to setColor drops its argument, so none of those
     * values can be read back.
     */
    public void setIcon(String icon) {

    }

    public void setHourly(ArrayList<LuckyTabItem> hourly) {

    }

    public void setUnit(String unit) {

    }

    public void setSunrise(String sunrise) {

    }

    public void setSunset(String sunset) {

    }

    public void setCity(String city) {

    }

    public void setUvIndex(int uvIndex) {

    }

    public void setAdvice(String advice) {

    }

    public void setAlert(String alert) {

    }

    public void setTip(String tip) {

    }

    public void setImage(String image) {

    }

    public void setLink(String link) {

    }

    public void setSource(String source) {

    }

    public void setTitle(String title) {

    }

    public void setSubtitle(String subtitle) {

    }

    public void setNote(String note) {

    }

    public void setFootnote(String footnote) {

    }

    public void setVisibility(int visibility) {

    }

    /**
     * Writes the field that getEndColor returns.
     */
    public void setColor(String color) {
        this.color = color;
    }

    // ---- The day's horoscope (DailyForecastParser, LuckyMovementModule) ----
    private String color;
    private String bgColor;
    private String astro;
    private String brief;
    /**
     * Star counts for all, love, career and wealth. getLove, getCareer and getWealth return the
     * last three, and each count is 0 until its setter runs.
     */
    private int allStars;
    /**
     * Each star count has a matching detail string, which is null until set.
     */
    private String allDetail;
    private int loveStars;
    private String loveDetail;
    private int careerStars;
    private String careerDetail;
    private int wealthStars;
    private String wealthDetail;
    private String rankAstro;
    /**
     * An int, so a missing lucky number reads as 0.
     */
    private int luckyNum;
    private String luckyColor;
    private String luckyDirection;
    /**
     * huangliY and huangliJ keep the two strings their setters pass, with no parsing.
     */
    private String huangliY;
    private String huangliJ;
    /**
     * The day's score. getScore returns it as set, or 0 if it was never set.
     */
    private int score;
    private String bgImg;
    private String wealthGodTitle;
    private String wealthGodDetail;
    /**
     * Returned by getUri, and null until setTodayLuckUri runs.
     */
    private String todayLuckUri;
    /**
     * Stored as given; nothing here derives it from date.
     */
    private String dateWithoutYear;
    /**
     * Holds the list passed in, not a copy, so later changes to that list show here. Null until
     * setTabs runs.
     */
    private ArrayList<LuckyTabItem> tabs;

    public void setAstro(String astro) {
        this.astro = astro;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setAllStars(int allStars) {
        this.allStars = allStars;
    }

    public void setAllDetail(String allDetail) {
        this.allDetail = allDetail;
    }

    public void setLoveStars(int loveStars) {
        this.loveStars = loveStars;
    }

    /**
     * Returns the love star count, not a detail string.
     */
    public int getLove() {
        return loveStars;
    }

    public void setLoveDetail(String loveDetail) {
        this.loveDetail = loveDetail;
    }

    public void setCareerStars(int careerStars) {
        this.careerStars = careerStars;
    }

    public int getCareer() {
        return careerStars;
    }

    public void setCareerDetail(String careerDetail) {
        this.careerDetail = careerDetail;
    }

    public void setWealthStars(int wealthStars) {
        this.wealthStars = wealthStars;
    }

    public int getWealth() {
        return wealthStars;
    }

    public void setWealthDetail(String wealthDetail) {
        this.wealthDetail = wealthDetail;
    }

    public void setRankAstro(String rankAstro) {
        this.rankAstro = rankAstro;
    }

    public void setLuckyNum(int luckyNum) {
        this.luckyNum = luckyNum;
    }

    public void setLuckyColor(String luckyColor) {
        this.luckyColor = luckyColor;
    }

    public void setLuckyDirection(String luckyDirection) {
        this.luckyDirection = luckyDirection;
    }

    public void setHuangliY(String huangliY) {
        this.huangliY = huangliY;
    }

    public void setHuangliJ(String huangliJ) {
        this.huangliJ = huangliJ;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public void setWealthGodTitle(String wealthGodTitle) {
        this.wealthGodTitle = wealthGodTitle;
    }

    public void setWealthGodDetail(String wealthGodDetail) {
        this.wealthGodDetail = wealthGodDetail;
    }

    /** The card's background colour ("bg_color"), where its gradient starts. */
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Returns bgColor, so it is null until setBgColor runs.
     */
    public String getStartColor() {
        return bgColor;
    }

    /** The score's colour ("color"), where the gradient ends. */
    public String getEndColor() {
        return color;
    }

    public void setTodayLuckUri(String todayLuckUri) {
        this.todayLuckUri = todayLuckUri;
    }

    public String getUri() {
        return todayLuckUri;
    }

    public void setDateWithoutYear(String dateWithoutYear) {
        this.dateWithoutYear = dateWithoutYear;
    }

    public void setTabs(ArrayList<LuckyTabItem> tabs) {
        this.tabs = tabs;
    }
}
