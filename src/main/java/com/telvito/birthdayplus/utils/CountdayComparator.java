package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.entity.CountdayCard;

import java.util.Comparator;

/**
 * Orders countdown cards by their number of days: the nearest first when ascending, the
 * farthest first otherwise.
 */
public class CountdayComparator implements Comparator<CountdayCard> {
    private final boolean ascending;

    public CountdayComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(CountdayCard a, CountdayCard b) {
        int result = Integer.compare(a.getDays(), b.getDays());
        return ascending ? result : -result;
    }
}
