/*
 * Adapter item for one evaluation: an integer score, an evaluation id and a string map of extras.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.HashMap;

public class OrderEvaInfo implements AdapterItem {

    int score;
    String evaluationId;

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    /**
     * Starts as an empty map, so getExtras returns a usable map until setExtras is given null;
     * setExtras replaces the map reference instead of copying entries.
     */
    HashMap<String, String> extras = new HashMap<>();

    public int getScore() {
        return score;
    }

    public String getEvaluationId() {
        return evaluationId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setEvaluationId(String evaluationId) {
        this.evaluationId = evaluationId;
    }

}
