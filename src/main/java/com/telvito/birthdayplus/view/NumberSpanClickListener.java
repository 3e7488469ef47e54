package com.telvito.birthdayplus.view;

import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.text.style.ClickableSpan;

/**
 * Tap on a number chip typed into a MultiAutoCompletePhoneEidt: selects the chip and removes the
 * number.
 */
class NumberSpanClickListener extends ClickableSpan {
    protected final MultiAutoCompletePhoneEidt edit;

    NumberSpanClickListener(MultiAutoCompletePhoneEidt edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(View widget) {
        CharSequence text = edit.getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        int start = ((Spanned) text).getSpanStart(this);
        int end = ((Spanned) text).getSpanEnd(this);
        if (start < 0 || end < start) {
            return;
        }
        edit.setSelection(start, end);
        edit.removeSelectedNumber();
    }

    /**
     * The chip image shows the number; no link colour or underline on top of it.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
