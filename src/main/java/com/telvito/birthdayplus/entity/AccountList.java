package com.telvito.birthdayplus.entity;

public class AccountList {

    private java.util.ArrayList<ThirdPartyAccount> accounts;

    public java.util.ArrayList<ThirdPartyAccount> getAccounts() {
        return accounts;
    }
}
