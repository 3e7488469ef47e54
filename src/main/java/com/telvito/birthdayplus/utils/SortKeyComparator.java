/*
 * Orders ContentValues rows by their sort_key text ignoring case, comparing lowercased copies; a
 * row without sort_key makes getAsString return null, which throws NullPointerException.
 */
package com.telvito.birthdayplus.utils;

import android.content.ContentValues;

import java.util.Comparator;

/**
 * 按 sort_key 忽略大小写排序
 */
public class SortKeyComparator implements Comparator<ContentValues> {

    @Override
    public int compare(ContentValues v1, ContentValues v2) {
        String left = v1.getAsString("sort_key").toLowerCase();
        String right = v2.getAsString("sort_key").toLowerCase();
        return left.compareTo(right);
    }

}
