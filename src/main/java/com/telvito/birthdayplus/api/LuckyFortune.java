package com.telvito.birthdayplus.api;

public class LuckyFortune {

    private String overallText;
    private String summary;
    private int overallLevel;
    private int loveLevel;
    private int careerLevel;
    private int wealthLevel;
    private String tips;
    private String loveText;
    private String careerText;
    private String wealthText;
    private String wealthGodTitle;
    private String wealthGodText;

    public String getOverallText() {
        return overallText;
    }

    public String getSummary() {
        return summary;
    }

    public int getOverallLevel() {
        return overallLevel;
    }

    public int getLoveLevel() {
        return loveLevel;
    }

    public int getCareerLevel() {
        return careerLevel;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public String getTips() {
        return tips;
    }

    public String getLoveText() {
        return loveText;
    }

    public String getCareerText() {
        return careerText;
    }

    public String getWealthText() {
        return wealthText;
    }

    public String getWealthGodTitle() {
        return wealthGodTitle;
    }

    public String getWealthGodText() {
        return wealthGodText;
    }
}
