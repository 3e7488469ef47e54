package com.telvito.birthdayplus.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

/**
 * Splits the text of a MultiAutoCompletePhoneEidt into comma-separated numbers; a completed
 * number is followed by a comma.
 */
class PhoneTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    private final MultiAutoCompletePhoneEidt edit;

    PhoneTokenizer(MultiAutoCompletePhoneEidt edit) {
        this.edit = edit;
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;
        while (i > 0 && text.charAt(i - 1) != ',') {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }
        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();
        while (i < len) {
            if (text.charAt(i) == ',') {
                return i;
            }
            i++;
        }
        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();
        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }
        if (i > 0 && text.charAt(i - 1) == ',') {
            return text;
        }
        if (text instanceof Spanned) {
            SpannableString sp = new SpannableString(text + ",");
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
            return sp;
        }
        return text + ",";
    }
}
