package com.telvito.birthdayplus;

import android.view.View;

/** "全选" / "全不选": the button's tag is "e" while nothing is selected and "a" after select-all. */
class SelectAllClickListener implements View.OnClickListener {
    final BirthdayActivity activity;

    SelectAllClickListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setSelectAll("e".equals(v.getTag()));
    }
}
