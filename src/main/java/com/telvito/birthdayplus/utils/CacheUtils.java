package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.entity.SquareContent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The square's lists as loaded, by page key, so a page that is made again shows them without
 * asking the server; cleared when the square closes.
 */
public class CacheUtils {
    private static final HashMap<String, ArrayList<SquareContent>> lists = new HashMap<>();

    public static synchronized ArrayList<SquareContent> get(String key) {
        return lists.get(key);
    }

    public static synchronized void put(String key, ArrayList<SquareContent> list) {
        lists.put(key, new ArrayList<>(list));
    }

    public static synchronized void clear() {
        lists.clear();
    }
}
