package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/** Enter a birthday by hand. */
class ManualAddClick implements View.OnClickListener {
    final ImportHelperActivity activity;

    ManualAddClick(ImportHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AddbirthdayActivity.class).putExtra("type", AddbirthdayActivity.ADD));
    }
}
