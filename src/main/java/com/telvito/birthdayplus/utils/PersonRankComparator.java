/*
 * Sorts people by descending rank, so rank 9 comes before rank 3.
 */
package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.entity.Person;

import java.util.Comparator;

public class PersonRankComparator implements Comparator<Person> {

    @Override
    public int compare(Person lhs, Person rhs) {
        int lr = lhs.getRank();
        int rr = rhs.getRank();
        return rr - lr;
    }
}
