package com.telvito.birthdayplus.utils;

import java.util.Comparator;

import app.forum.IntPair;

/**
 * Orders home-feed modules (module type, score) by score, highest first.
 */
public class DescendingScoreComparator implements Comparator<IntPair> {
    @Override
    public int compare(IntPair a, IntPair b) {
        return Integer.compare(b.getSecond(), a.getSecond());
    }
}
