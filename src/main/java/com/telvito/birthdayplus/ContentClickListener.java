package com.telvito.birthdayplus;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** A tap on the paper editor's text: focuses the text field and shows the keyboard. */
public class ContentClickListener implements View.OnClickListener {
    private final AddPaperActivity activity;

    public ContentClickListener(AddPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.contentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.contentEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
