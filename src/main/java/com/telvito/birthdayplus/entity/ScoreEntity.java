/*
 * Holds a score result for display: total, average and ratio, a bonus, count and rank, and passed
 * and finished flags. Every getter returns the stored value, and nothing works out average or
 * ratio from total and count, so values set one by one can disagree. support, limit and usable
 * have getters but no setters in this class, so they keep Java's defaults of false and 0 unless
 * something else assigns them.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class ScoreEntity implements AdapterItem, Serializable {

    private double total;
    private boolean passed;
    private int bonus;
    private int count;
    private double ratio;
    private double average;
    private int rank;
    private boolean finished;

    public int getBonus() {
        return bonus;
    }

    public double getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public double getRatio() {
        return ratio;
    }

    public double getAverage() {
        return average;
    }

    public int getRank() {
        return rank;
    }

    public boolean isPassed() {
        return passed;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    private boolean support;

    public boolean isSupport() {
        return support;
    }

    private double limit;
    private int usable;

    public double getLimit() {
        return limit;
    }

    public int getUsable() {
        return usable;
    }
}
