package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.entity.Person;

import java.util.Comparator;

/** Orders contacts by the pinyin of their names (A to Z). */
public class ContactComparator implements Comparator<Person> {
    @Override
    public int compare(Person a, Person b) {
        String pa = PinyinUtils.toPinyin(a.getName() == null ? "" : a.getName()).toUpperCase();
        String pb = PinyinUtils.toPinyin(b.getName() == null ? "" : b.getName()).toUpperCase();
        return pa.compareTo(pb);
    }
}
