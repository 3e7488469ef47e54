/*
 * Holds share records as a list of persons, starting empty and replaced whole by setRecords.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import adapter.AdapterItem;

public class ShareRecordResp implements AdapterItem {
    private ArrayList<Person> records = new ArrayList<>();

    public ArrayList<Person> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<Person> records) {
        this.records = records;
    }
}
