/*
 * Orders people by ascending flag and breaks ties with ascending sort index. The constructor flag
 * picks whether getZhizunFlag or getFlag is the flag compared.
 */
package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.entity.Person;

import java.util.Comparator;

public class PersonFlagComparator implements Comparator<Person> {

    boolean useSecondaryKey = false;

    public PersonFlagComparator() {
        super();
    }

    public PersonFlagComparator(boolean isZhizun) {
        super();
        useSecondaryKey = isZhizun;
    }

    @Override
    public int compare(Person lhs, Person rhs) {
        // Example: flags 2 and 1 put rhs first. Equal flags fall back to sort index, so 3 sorts
        // before 7.
        int flag1 = useSecondaryKey ? lhs.getZhizunFlag() : lhs.getFlag();
        int flag2 = useSecondaryKey ? rhs.getZhizunFlag() : rhs.getFlag();
        if (flag1 == flag2) {
            return lhs.getSortIndex() - rhs.getSortIndex();
        } else {
            return flag1 - flag2;
        }
    }
}
