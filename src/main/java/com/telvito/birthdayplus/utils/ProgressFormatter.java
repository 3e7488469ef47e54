package com.telvito.birthdayplus.utils;

import java.util.Locale;

/**
 * Text for a slider value between 0 and 1, with one decimal (0.37 gives "0.4").
 */
public class ProgressFormatter {

    public static String format(float value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
