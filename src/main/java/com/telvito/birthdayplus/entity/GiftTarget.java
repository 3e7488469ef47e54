package com.telvito.birthdayplus.entity;

/**
 * The receiver group of a gift sub-category: its id (listed in GiftItem.getTargetIds), the key sent to the
 * strategy search, and the age range it covers.
 */
public class GiftTarget {

    private int id;
    private String key;
    private int minAge;
    private int maxAge;

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    /** Whether the given age lies in this group's range (both ends included). */
    public boolean matches(int age) {
        return age >= minAge && age <= maxAge;
    }
}
