package com.telvito.birthdayplus;

import android.widget.CompoundButton;

/** "Select all" of the merge screen: marks every duplicate group, or none. */
class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
    final ChooseMergeActivity activity;

    SelectAllListener(ChooseMergeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.adapter != null) {
            activity.adapter.selectAll(isChecked);
        }
    }
}
