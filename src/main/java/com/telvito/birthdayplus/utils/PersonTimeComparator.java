package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.entity.Person;

import java.util.Comparator;

/**
 * The most recently added person first (local ids are creation times); persons with the same id
 * are ordered by name, so different records never compare equal.
 */
public class PersonTimeComparator implements Comparator<Person> {
    @Override
    public int compare(Person a, Person b) {
        if (a.getLocalId() != b.getLocalId()) {
            return a.getLocalId() > b.getLocalId() ? -1 : 1;
        }
        return String.valueOf(a.getName()).compareTo(String.valueOf(b.getName()));
    }
}
