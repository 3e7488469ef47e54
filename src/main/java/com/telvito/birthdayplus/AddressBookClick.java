package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/** Import from the address book. */
class AddressBookClick implements View.OnClickListener {
    final ImportHelperActivity activity;

    AddressBookClick(ImportHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, NewImportFromContactActivity.class));
    }
}
