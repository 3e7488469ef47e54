package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

import com.telvito.birthdayplus.utils.LetterShareHelper;

/** Ask friends for their birthdays with a link sent over WeChat. */
class WeixinImportClick implements View.OnClickListener {
    final ImportHelperActivity activity;

    WeixinImportClick(ImportHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new LetterShareHelper(activity).fetchLink(1);
    }
}
