/*
 * Holds score values for display: the score itself, a deduction, a minimum and a usable score, and
 * an enabled flag.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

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

    private double deduction;
    private double minScore;
    private double usableScore;
    private boolean enabled;

    public double getDeduction() {
        return deduction;
    }

    public double getMinScore() {
        return minScore;
    }

    public double getUsableScore() {
        return usableScore;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes deduction, not score: setValue(5.0) makes getDeduction return 5.0 and leaves getScore
     * unchanged.
     */
    public void setValue(double deduction) {
        this.deduction = deduction;
    }
}
