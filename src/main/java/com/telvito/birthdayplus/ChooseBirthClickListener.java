package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

/**
 * The buttons of the birthday picker: SEARCH enters search mode, SHARE uploads the selection
 * (local avatars first), CONFIRM hands the selection back to the caller, CANCEL closes.
 */
class ChooseBirthClickListener implements View.OnClickListener {
    static final int SEARCH = 0, SHARE = 1, CONFIRM = 2, CANCEL = 3;
    final ChooseBirthActivity activity;
    final int action;

    ChooseBirthClickListener(ChooseBirthActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case SEARCH:
                activity.searchMode = true;
                break;
            case SHARE:
                activity.downloadPhotos();
                break;
            case CONFIRM:
                Intent intent = new Intent();
                intent.putExtra("data", activity.selectedList);
                activity.setResult(ChooseBirthActivity.RESULT_OK, intent);
                activity.finish();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
