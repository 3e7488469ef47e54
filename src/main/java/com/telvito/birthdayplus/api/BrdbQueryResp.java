/*
 * Maps Long keys to Person values in a HashMap that starts empty. An absent key reads as null, and
 * setPersons replaces the whole map.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.Person;
import adapter.AdapterItem;

import java.util.HashMap;
import java.util.Map;

public class BrdbQueryResp implements AdapterItem {

    private Map<Long, Person> persons = new HashMap<Long, Person>();

    public Map<Long, Person> getPersons() {
        return persons;
    }

    public void setPersons(Map<Long, Person> persons) {
        this.persons = persons;
    }
}
