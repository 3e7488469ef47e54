/*
 * Carries a list of BirthdayInfo accounts as an AdapterItem; the list starts empty, and
 * setAccounts stores the given list reference without copying it.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

import app.forum.BirthdayInfo;

public class ValidateAccountResp implements AdapterItem {
    private ArrayList<BirthdayInfo> accounts = new ArrayList<BirthdayInfo>();

    public ArrayList<BirthdayInfo> getAccounts() {
        return accounts;
    }

    public void setAccounts(ArrayList<BirthdayInfo> accounts) {
        this.accounts = accounts;
    }

}
