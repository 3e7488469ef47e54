/*
 * Carries BirthCountDownEntity cards in a single list. setCountDowns and setItems both replace it,
 * and getCountDowns and getCards both return it, so whatever either setter stores is seen by both
 * getters.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.BirthCountDownEntity;
import adapter.AdapterItem;

import java.util.ArrayList;

public class BirthCountDownResp implements AdapterItem {

    /**
     * Starts empty, so a read before any setter runs gets an empty list rather than null.
     */
    private ArrayList<BirthCountDownEntity> countDowns = new ArrayList<>();

    public ArrayList<BirthCountDownEntity> getCountDowns() {
        return countDowns;
    }

    public void setCountDowns(ArrayList<BirthCountDownEntity> countDowns) {
        this.countDowns = countDowns;
    }

    /** The cards under the names the parser and the detail screen use. */
    public void setItems(ArrayList<BirthCountDownEntity> items) {
        this.countDowns = items;
    }

    public ArrayList<BirthCountDownEntity> getCards() {
        return countDowns;
    }
}
