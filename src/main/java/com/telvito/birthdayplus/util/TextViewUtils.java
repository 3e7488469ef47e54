package com.telvito.birthdayplus.util;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.List;

/**
 * Gives a set of labels one look.
 */
public class TextViewUtils {

    /** Sets the labels in bold, so the level labels of the fortune screen read as headings. */
    public static void applyStyle(List<TextView> views) {
        for (TextView view : views) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
