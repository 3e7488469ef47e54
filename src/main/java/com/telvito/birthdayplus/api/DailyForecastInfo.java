package com.telvito.birthdayplus.api;

import app.forum.LuckyTabItem;
import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stores only date, summary, temperatures, pressure, humidity and wind. Unset int fields read as
 * 0, which cannot be told apart from a real 0.
 */
public class DailyForecastInfo implements AdapterItem, Serializable {

    private String date;

    private String summary;

    private int maxTemp;

    private int minTemp;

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
     * This setter and every one after it through setColor drops its argument, so none of those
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

    public void setColor(String color) {

    }
}
