package com.telvito.birthdayplus;

import android.view.View;

/** Closes the paper editor's picture grid. */
public class CloseGridListener implements View.OnClickListener {
    private final AddPaperActivity activity;

    public CloseGridListener(AddPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.imagePickerPopup != null) {
            activity.imagePickerPopup.dismiss();
        }
    }
}
