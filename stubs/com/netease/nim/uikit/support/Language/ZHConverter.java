// Stand-in for the NIM UIKit copy's ZHConverter (a simplified/traditional Chinese converter): the
// platform's ICU transliterator does the conversion instead of the converter's own character tables.
package com.netease.nim.uikit.support.Language;

import android.icu.text.Transliterator;

public class ZHConverter {
    public static final int TRADITIONAL = 0;
    public static final int SIMPLIFIED = 1;

    /** text in traditional (TRADITIONAL) or simplified (SIMPLIFIED) characters; null stays null. */
    public static String convert(String text, int converterType) {
        if (text == null) {
            return null;
        }
        String id = converterType == TRADITIONAL ? "Simplified-Traditional" : "Traditional-Simplified";
        return Transliterator.getInstance(id).transliterate(text);
    }
}
