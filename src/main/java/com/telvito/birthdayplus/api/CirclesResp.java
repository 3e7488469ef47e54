/*
 * Carries a list of CirclesEntity items that starts empty. getCircles returns the stored list
 * itself, and setCircles replaces it.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.CirclesEntity;
import adapter.AdapterItem;

import java.util.ArrayList;

public class CirclesResp implements AdapterItem {

    private ArrayList<CirclesEntity> circles = new ArrayList<>();

    public ArrayList<CirclesEntity> getCircles() {
        return circles;
    }

    public void setCircles(ArrayList<CirclesEntity> circles) {
        this.circles = circles;
    }
}
