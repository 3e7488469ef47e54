package com.telvito.birthdayplus;

/** A tap on the paper editor's text panel: the same as a tap on its text. */
public class TextPanelClickListener extends ContentClickListener {

    public TextPanelClickListener(AddPaperActivity activity) {
        super(activity);
    }
}
