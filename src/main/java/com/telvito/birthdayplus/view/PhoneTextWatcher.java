package com.telvito.birthdayplus.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches typing in a MultiAutoCompletePhoneEidt: when a comma has just been typed after a
 * number, the number before it becomes a chip.
 */
class PhoneTextWatcher implements TextWatcher {
    private final MultiAutoCompletePhoneEidt edit;

    PhoneTextWatcher(MultiAutoCompletePhoneEidt edit) {
        this.edit = edit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (edit.suppressWatcher) {
            return;
        }
        int length = s.length();
        int cursor = edit.getSelectionEnd();
        boolean grew = length > edit.lastLength;
        edit.lastLength = length;
        edit.lastText = s.toString();
        if (grew && cursor > 0 && cursor <= length && s.charAt(cursor - 1) == ',') {
            edit.updateSpans(s, cursor);
        }
    }
}
