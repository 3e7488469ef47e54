package com.telvito.birthdayplus;

import android.app.Dialog;
import android.view.View;

/**
 * The OK button of the guide's close dialog: closes the dialog and goes on to the main screen
 * without the cloud service.
 */
class DialogConfirmListener implements View.OnClickListener {
    final FakeForFirstActivity activity;
    final Dialog dialog;

    DialogConfirmListener(FakeForFirstActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.enterMainFrame();
    }
}
