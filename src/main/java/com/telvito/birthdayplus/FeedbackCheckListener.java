package com.telvito.birthdayplus;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Checking the footer box of CakeFeedbackActivity chooses the written reason (the footer's
 * position, after the five listed ones) and shows its input; unchecking hides the input again and
 * leaves no reason chosen.
 */
public class FeedbackCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final CakeFeedbackActivity activity;

    public FeedbackCheckListener(CakeFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.feedbackInput.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (isChecked) {
            activity.selectedIndex = activity.reasons.size();
        } else if (activity.selectedIndex == activity.reasons.size()) {
            activity.selectedIndex = -1;
        }
        if (activity.reasonAdapter != null) {
            activity.reasonAdapter.notifyDataSetChanged();
        }
    }
}
