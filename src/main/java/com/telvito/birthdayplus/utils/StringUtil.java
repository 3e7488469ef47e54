package com.telvito.birthdayplus.utils;

/**
 * The string checks of StringUtils (isEmpty, isNotEmpty, isBlank, isNotBlank) under the name
 * part of the code uses; they are declared once, in StringUtils.
 */
public class StringUtil extends StringUtils {
}
