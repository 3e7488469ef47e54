package com.telvito.birthdayplus.entity;

public class BaikeEntity {

    private String title;
    private String content;
    private String name;
    private String summary;
    private String birthDesc;
    private int zodiacId;
    private String zodiacName;
    private String zodiacDesc;
    private int astroId;
    private String astroName;
    private String astroDesc;
    private int colorId;
    private String colorName;
    private String colorDesc;
    private String flower;
    private String flowerWords;
    private String flowerProverb;
    private String flowerDivining;
    private String taroDesc;
    private String health;
    private String advise;
    private String disadvantage;
    private String luckyNumStar;
    private String aphorism;
    private String famous;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setBirthDesc(String birthDesc) {
        this.birthDesc = birthDesc;
    }

    public void setZodiacId(int zodiacId) {
        this.zodiacId = zodiacId;
    }

    public void setZodiacName(String zodiacName) {
        this.zodiacName = zodiacName;
    }

    public void setZodiacDesc(String zodiacDesc) {
        this.zodiacDesc = zodiacDesc;
    }

    public void setAstroId(int astroId) {
        this.astroId = astroId;
    }

    public void setAstroName(String astroName) {
        this.astroName = astroName;
    }

    public void setAstroDesc(String astroDesc) {
        this.astroDesc = astroDesc;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setColorDesc(String colorDesc) {
        this.colorDesc = colorDesc;
    }

    public void setFlower(String flower) {
        this.flower = flower;
    }

    public void setFlowerWords(String flowerWords) {
        this.flowerWords = flowerWords;
    }

    public void setFlowerProverb(String flowerProverb) {
        this.flowerProverb = flowerProverb;
    }

    public void setFlowerDivining(String flowerDivining) {
        this.flowerDivining = flowerDivining;
    }

    public void setTaroDesc(String taroDesc) {
        this.taroDesc = taroDesc;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public void setAdvise(String advise) {
        this.advise = advise;
    }

    public void setDisadvantage(String disadvantage) {
        this.disadvantage = disadvantage;
    }

    public void setLuckyNumStar(String luckyNumStar) {
        this.luckyNumStar = luckyNumStar;
    }

    public void setAphorism(String aphorism) {
        this.aphorism = aphorism;
    }

    public void setFamous(String famous) {
        this.famous = famous;
    }
}
