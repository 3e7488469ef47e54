package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import com.telvito.birthdayplus.entity.MasterIncomeEntity;

import java.util.ArrayList;

/**
 * The income figures are plain ints that default to 0, and details stays null until setDetails
 * runs. Nothing here ties totalIncome to the details entries.
 */
public class MasterIncomeResp implements AdapterItem {

    private int todayIncome;

    private int monthIncome;

    private int totalIncome;

    private ArrayList<MasterIncomeEntity> details;

    public ArrayList<MasterIncomeEntity> getDetails() {
        return details;
    }

    public int getTotalIncome() {
        return totalIncome;
    }

    public int getTodayIncome() {
        return todayIncome;
    }

    public int getMonthIncome() {
        return monthIncome;
    }

    public void setDetails(ArrayList<MasterIncomeEntity> details) {
        this.details = details;
    }

    public void setTotalIncome(int totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTodayIncome(int todayIncome) {
        this.todayIncome = todayIncome;
    }

    public void setMonthIncome(int monthIncome) {
        this.monthIncome = monthIncome;
    }
}
