package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * The call button of the festival reminder screen: dials the bound contact's number, or opens the
 * dialer empty when there is none.
 */
class CallClickListener implements View.OnClickListener {
    final AlarmFestivalActivity activity;

    CallClickListener(AlarmFestivalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = activity.birthday == null ? null : activity.birthday.getPhone();
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + (TextUtils.isEmpty(phone) ? "" : phone))));
    }
}
