/*
 * Wraps a list of persons as one adapter item; the list starts empty and setPersons replaces it as
 * a whole.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class RecommendResp implements AdapterItem {

    private ArrayList<Person> persons = new ArrayList<>();

    public ArrayList<Person> getPersons() {
        return persons;
    }

    public void setPersons(ArrayList<Person> persons) {
        this.persons = persons;
    }

}
