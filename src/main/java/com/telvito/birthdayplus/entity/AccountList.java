package com.telvito.birthdayplus.entity;

public class AccountList {

    private java.util.ArrayList<ThirdPartyAccount> accounts;

    public java.util.ArrayList<ThirdPartyAccount> getAccounts() {
        return accounts;
    }

    public void addAccount(ThirdPartyAccount account) {
        if (accounts == null) {
            accounts = new java.util.ArrayList<>();
        }
        accounts.add(account);
    }
}
