package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.KeepsakeDetailActivity;

import java.util.Comparator;

/**
 * Orders the keepsake screen's landmark cards by diffDays, largest first: the longest passed
 * first, then today, then the ones still ahead, nearest first.
 */
public class LandmarkComparator implements Comparator<KeepsakeDetailActivity.LandmarkItem> {

    @Override
    public int compare(KeepsakeDetailActivity.LandmarkItem a, KeepsakeDetailActivity.LandmarkItem b) {
        return Integer.compare(b.diffDays, a.diffDays);
    }
}
