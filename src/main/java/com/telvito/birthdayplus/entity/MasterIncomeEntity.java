/*
 * Groups income entries under a month label, with a total and the list of MasterIncomeDetailEntity
 * rows. The total is stored as set, not computed from the details, so it need not equal the sum of
 * their amounts.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class MasterIncomeEntity implements Serializable, AdapterItem {
    private String month;
    private int total;
    private ArrayList<MasterIncomeDetailEntity> details;

    public int getTotal() {
        return total;
    }

    public ArrayList<MasterIncomeDetailEntity> getDetails() {
        return details;
    }

    public String getMonth() {
        return month;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setDetails(ArrayList<MasterIncomeDetailEntity> details) {
        this.details = details;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
