package com.telvito.birthdayplus.api;

public class WalletRecordPage {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.WalletRecord> records;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.WalletRecord> getRecords() {
        return records;
    }
}
