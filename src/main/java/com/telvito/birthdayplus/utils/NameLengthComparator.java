package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.entity.Person;

import java.util.Comparator;

/**
 * Orders persons by the length of their name, the longer first, then by the name itself. Two
 * persons with the same name compare equal, so a TreeSet ordered by it keeps one per name.
 */
public class NameLengthComparator implements Comparator<Person> {
    @Override
    public int compare(Person a, Person b) {
        String na = a.getName() == null ? "" : a.getName();
        String nb = b.getName() == null ? "" : b.getName();
        if (na.length() != nb.length()) {
            return nb.length() - na.length();
        }
        return na.compareTo(nb);
    }
}
