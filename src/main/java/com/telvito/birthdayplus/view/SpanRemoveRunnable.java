package com.telvito.birthdayplus.view;

import android.text.Spannable;

/**
 * Puts the text left after removing a chip into a MultiAutoCompletePhoneEidt without the text
 * watcher reacting to it, and ends the removal.
 */
class SpanRemoveRunnable implements Runnable {
    private final MultiAutoCompletePhoneEidt edit;
    private final Spannable spannable;

    SpanRemoveRunnable(MultiAutoCompletePhoneEidt edit, Spannable spannable) {
        this.edit = edit;
        this.spannable = spannable;
    }

    @Override
    public void run() {
        edit.suppressWatcher = true;
        edit.setText(spannable);
        edit.setSelection(edit.getText().length());
        edit.lastLength = edit.getText().length();
        edit.lastText = edit.getText().toString();
        edit.selectingItem = false;
        edit.resetState();
    }
}
