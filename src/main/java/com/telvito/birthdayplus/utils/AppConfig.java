package com.telvito.birthdayplus.utils;

/**
 * The app's shared static helpers under the name that part of the code uses; they are declared
 * once, in BirthdayUtils, and reached through this name as well.
 */
public class AppConfig extends BirthdayUtils {
}
