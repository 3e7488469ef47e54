/*
 * Orders people by ascending sort index, and for equal indexes puts the larger getDate value
 * first.
 */
package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.entity.Person;

import java.util.Comparator;

public class PersonOrderComparator implements Comparator<Person> {

	@Override
	public int compare(Person lhs, Person rhs) {
		int i = lhs.getSortIndex() - rhs.getSortIndex();
		if (i == 0) {
			int time1 = lhs.getDate();
			int time2 = rhs.getDate();
			i = time2 - time1;
		}
		return i;
	}
}
