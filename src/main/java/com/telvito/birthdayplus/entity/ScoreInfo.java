package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

/**
 * Adapter item holding one score, 0 until setScore is called.
 */
public class ScoreInfo implements AdapterItem, Serializable {
    private double score;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setLevel(int level) {
    }
}
