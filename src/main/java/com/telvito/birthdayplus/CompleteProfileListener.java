package com.telvito.birthdayplus;

import android.content.Intent;

import com.telvito.birthdayplus.utils.AlertDialogs;

/** The paper editor's complete-your-profile dialog: opens the account screen (request 1, after which the user is reloaded). */
public class CompleteProfileListener implements AlertDialogs.ButtonClickListener {
    private final AddPaperActivity activity;

    public CompleteProfileListener(AddPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        Intent intent = new Intent(activity, AccountManagerActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
