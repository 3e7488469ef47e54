package com.telvito.birthdayplus.utils;

/**
 * The person order of PersonComparator2 (by sort index, then by name in Chinese collation), under
 * the name the import screens use.
 */
public class PersonComparator extends PersonComparator2 {
}
