package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.AlertDialogs;

/** "删除" of the delete confirmation: deletes the selected birthdays. */
class ConfirmDeleteListener implements AlertDialogs.ButtonClickListener {
    final BirthdayActivity activity;

    ConfirmDeleteListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.deleteSelected();
    }
}
