package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.wall.PaperItem;

/** The photo wall's delete button: takes the paper being edited off the wall and ends editing. */
public class DeleteClickListener implements View.OnClickListener {
    private final WallActivity activity;

    public DeleteClickListener(WallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PaperItem item = (PaperItem) activity.photoView.getSelectedItem();
        if (item != null) {
            activity.photoView.removeItem(item.getPaper());
        }
        activity.onEditStateChanged(true);
    }
}
