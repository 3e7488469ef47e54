package com.telvito.birthdayplus.view;

import android.text.Spannable;

/**
 * Puts the rebuilt text (with its chips) into a MultiAutoCompletePhoneEidt without the text
 * watcher reacting to it, and leaves the cursor at the end.
 */
class SpanApplyRunnable implements Runnable {
    private final MultiAutoCompletePhoneEidt edit;
    private final Spannable spannable;

    SpanApplyRunnable(MultiAutoCompletePhoneEidt edit, Spannable spannable) {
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
        edit.resetState();
    }
}
