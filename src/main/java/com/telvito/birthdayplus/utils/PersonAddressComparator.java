package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.entity.Person;

import java.util.Comparator;

/** The longest (most detailed) address first, then by the address text. */
public class PersonAddressComparator implements Comparator<Person> {
    @Override
    public int compare(Person a, Person b) {
        String x = a.getAddress() == null ? "" : a.getAddress();
        String y = b.getAddress() == null ? "" : b.getAddress();
        if (x.length() != y.length()) {
            return y.length() - x.length();
        }
        return x.compareTo(y);
    }
}
