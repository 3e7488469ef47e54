package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;

/**
 * The next button of the DNA questionnaire: a step needs a choice; the next category follows, and
 * after the last one the answers are saved. On the last step the button reads 完成.
 */
class DnaButtonClickListener implements View.OnClickListener {
    final DNAActivity activity;
    final Button button;

    DnaButtonClickListener(DNAActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (activity.dnaCategories == null) {
            return;
        }
        if (!activity.hasSelectedStep()) {
            activity.showToast("请至少选择一项");
            return;
        }
        int last = activity.dnaCategories.getCategories().size() - 1;
        if (activity.selectedIndex < last) {
            activity.selectedIndex++;
            DnaItemCallback.showCategory(activity);
            if (activity.selectedIndex == last) {
                button.setText("完成");
            }
        } else {
            activity.saveDnaSteps(activity.buildParams());
        }
    }
}
