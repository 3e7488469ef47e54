package com.telvito.birthdayplus;

import android.view.View;

/** The paper editor's add-photo button: opens the picture grid. */
public class AddPhotoClickListener implements View.OnClickListener {
    private final AddPaperActivity activity;

    public AddPhotoClickListener(AddPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showImagePicker();
    }
}
