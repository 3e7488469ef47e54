package com.telvito.birthdayplus;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picking a reason of CakeFeedbackActivity selects it; the footer row (the written reason) toggles
 * its check box instead.
 */
public class ReasonItemClickListener implements AdapterView.OnItemClickListener {
    private final CakeFeedbackActivity activity;

    public ReasonItemClickListener(CakeFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= activity.reasons.size()) {
            activity.checkBox.setChecked(!activity.checkBox.isChecked());
            return;
        }
        activity.selectedIndex = position;
        activity.checkBox.setChecked(false);
        activity.reasonAdapter.notifyDataSetChanged();
    }
}
