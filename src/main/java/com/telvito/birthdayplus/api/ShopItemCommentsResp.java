/*
 * Holds item comments in two independent pairs of sections, each with its own counts and lists.
 * The good/bad pair uses matching getter and setter names. The first/second pair is filled by
 * setCountAll, setCountPhoto, setCurrentItems and setOtherItems, and read by getFirstCount,
 * getSecondCount, getFirstSection and getSecondSection. No member copies between the pairs or
 * checks a count against its list size.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.ShopItemVerbalizeEntity;

import java.util.ArrayList;

import adapter.AdapterItem;

public class ShopItemCommentsResp implements AdapterItem {
    private int goodCount;
    private int badCount;
    /**
     * Package-private and null until set, like the other comment lists here.
     */
    ArrayList<ShopItemVerbalizeEntity> goodComments;
    ArrayList<ShopItemVerbalizeEntity> badComments;

    public int getGoodCount() {
        return goodCount;
    }

    public int getBadCount() {
        return badCount;
    }

    public ArrayList<ShopItemVerbalizeEntity> getGoodComments() {
        return goodComments;
    }

    public ArrayList<ShopItemVerbalizeEntity> getBadComments() {
        return badComments;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setBadCount(int badCount) {
        this.badCount = badCount;
    }

    public void setGoodComments(ArrayList<ShopItemVerbalizeEntity> goodComments) {
        this.goodComments = goodComments;
    }

    public void setBadComments(ArrayList<ShopItemVerbalizeEntity> badComments) {
        this.badComments = badComments;
    }

    private int firstCount;
    private ArrayList<ShopItemVerbalizeEntity> firstSection;
    private int secondCount;
    private ArrayList<ShopItemVerbalizeEntity> secondSection;

    public int getFirstCount() {
        return firstCount;
    }

    public ArrayList<ShopItemVerbalizeEntity> getFirstSection() {
        return firstSection;
    }

    public int getSecondCount() {
        return secondCount;
    }

    public ArrayList<ShopItemVerbalizeEntity> getSecondSection() {
        return secondSection;
    }

    /**
     * Writes firstCount, read back by getFirstCount; setCountPhoto likewise fills secondCount.
     */
    public void setCountAll(int firstCount) {
        this.firstCount = firstCount;
    }

    public void setCountPhoto(int secondCount) {
        this.secondCount = secondCount;
    }

    /**
     * Fills firstSection; setOtherItems fills secondSection.
     */
    public void setCurrentItems(ArrayList<ShopItemVerbalizeEntity> firstSection) {
        this.firstSection = firstSection;
    }

    public void setOtherItems(ArrayList<ShopItemVerbalizeEntity> secondSection) {
        this.secondSection = secondSection;
    }
}
