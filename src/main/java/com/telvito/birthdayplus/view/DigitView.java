package com.telvito.birthdayplus.view;

import android.content.Context;
import android.widget.TextView;

/**
 * One digit of an ExchangeTextView. It starts at 0 and, at each tick of the view's ExchangeTask,
 * rolls one step on towards its digit; digits further left start rolling a tick later.
 */
class DigitView extends TextView {
    final ExchangeTextView parent;
    private int index;
    private int digit;
    private int shown;
    private int ticks;

    DigitView(ExchangeTextView parent, Context context) {
        super(context);
        this.parent = parent;
        setText("0");
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDigit(int digit) {
        this.digit = digit;
    }

    /** One tick: returns whether this digit still has to roll. */
    boolean roll() {
        ticks++;
        if (shown == digit || ticks <= index) {
            return shown != digit;
        }
        shown++;
        setText(String.valueOf(shown));
        return shown != digit;
    }
}
