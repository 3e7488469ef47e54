/*
 * Orders people by ascending sort index. When two indexes tie, names are compared with the
 * Chinese-locale Collator, and that result is reduced to -1, 0 or 1.
 */
package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.entity.Person;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 联系人排序
 *
 */
public class PersonComparator2 implements Comparator<Person> {

    @Override
    public int compare(final Person lhs, final Person rhs) {
        // 想要升序排，以下两行正常写
        // 要降序排，把下面两行改为小于大于号相反
        int l = lhs.getSortIndex();
        int r = rhs.getSortIndex();
        if (l == r) {
            Collator collator = Collator.getInstance(Locale.CHINA);
            return collator.compare(lhs.getName(), rhs.getName()) < 0 ? -1 : collator.compare(lhs.getName(), rhs.getName()) > 0 ? 1 : 0;
        } else {
            return l - r;
        }
    }
}
