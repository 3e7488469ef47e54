/*
 * Income summary for a master: today's, this month's and total income as ints, the count of all
 * records and of settled records, and a list of income entities. setTotalAmount writes the same
 * field as setTotalIncome, and setIncomeList writes the same list as setDetails.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import com.telvito.birthdayplus.entity.MasterIncomeEntity;

import java.util.ArrayList;

public class MasterIncomeResp implements AdapterItem {

    private int todayIncome;

    private int monthIncome;

    private int totalIncome;

    /**
     * Null until setDetails or setIncomeList runs; getDetails and getIncomeList both return this
     * one list.
     */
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

    private int totalNum;
    private int totalPayNum;

    // The parser's "total_amount" is the total income; the monthly entries are the details.
    public void setTotalAmount(int totalAmount) {
        // Overwrites totalIncome. For example, after setTotalIncome(100) and then
        // setTotalAmount(250), getTotalIncome returns 250.
        this.totalIncome = totalAmount;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPayNum(int totalPayNum) {
        this.totalPayNum = totalPayNum;
    }

    /** How many income records there are ("total_num"). */
    public int getTotalCount() {
        return totalNum;
    }

    /** How many of them are settled ("total_pay_num"). */
    public int getSettledCount() {
        return totalPayNum;
    }

    public void setIncomeList(ArrayList<MasterIncomeEntity> incomeList) {
        this.details = incomeList;
    }

    public ArrayList<MasterIncomeEntity> getIncomeList() {
        return details;
    }
}
