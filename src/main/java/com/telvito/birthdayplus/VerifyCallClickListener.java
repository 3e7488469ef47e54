package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the shop's number and marks the screen to ask, on return, whether the
 * order went through.
 */
class VerifyCallClickListener implements View.OnClickListener {
    final VerifyBeforeCallActivity activity;
    final String phone;

    VerifyCallClickListener(VerifyBeforeCallActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        activity.needConfirm = true;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
