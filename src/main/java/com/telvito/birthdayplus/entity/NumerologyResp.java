/*
 * Serializable result usable as an AdapterItem: a summary, a detail text and an integer score,
 * plus two NumerologyBirthEntity parts (soul and destiny) next to plain soulText and destinyText
 * strings. The entities and the text strings are separate fields, so setting one does not fill the
 * other, and a caller that needs both must set both. jiXing and jiXingDesc form a further pair
 * stored the same way.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class NumerologyResp implements AdapterItem, Serializable {


    private String summary;
    private NumerologyBirthEntity soulEntity;
    private NumerologyBirthEntity destinyEntity;
    /**
     * Defaults to 0 when no score has been set, which getScore cannot tell apart from a real score
     * of 0.
     */
    private int score;
    private String detail;
    private String soulText;
    private String destinyText;

    public String getDestinyText() {
        return destinyText;
    }

    public String getSoulText() {
        return soulText;
    }

    public void setDestinyText(String destinyText) {
        this.destinyText = destinyText;
    }

    public void setSoulText(String soulText) {
        this.soulText = soulText;
    }

    public NumerologyBirthEntity getSoulEntity() {
        return soulEntity;
    }

    public String getDetail() {
        return detail;
    }

    public int getScore() {
        return score;
    }

    public String getSummary() {
        return summary;
    }

    public NumerologyBirthEntity getDestinyEntity() {
        return destinyEntity;
    }

    public void setSoulEntity(NumerologyBirthEntity soulEntity) {
        this.soulEntity = soulEntity;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDestinyEntity(NumerologyBirthEntity destinyEntity) {
        this.destinyEntity = destinyEntity;
    }

    public void setSoulTitle(String soulTitle) {
    }

    public void setDestinyTitle(String destinyTitle) {
    }
    private String jiXing;

    public void setJiXing(String jiXing) {
        this.jiXing = jiXing;
    }

    public String getJiXing() {
        return jiXing;
    }
    private String jiXingDesc;

    public void setJiXingDesc(String jiXingDesc) {
        this.jiXingDesc = jiXingDesc;
    }

    public String getJiXingDesc() {
        return jiXingDesc;
    }
}
