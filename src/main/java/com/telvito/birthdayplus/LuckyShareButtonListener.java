package com.telvito.birthdayplus;

import android.view.View;
import com.telvito.birthdayplus.entity.ShareContent;
import com.telvito.birthdayplus.utils.ShareHelper;

/**
 * The share button of the chance screen: shares the screen's title and subtitle.
 */
class LuckyShareButtonListener implements View.OnClickListener {
    private final LuckyChanceActivity activity;

    LuckyShareButtonListener(LuckyChanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareContent content = new ShareContent();
        content.setTitle(activity.titleText.getText().toString());
        content.setText(activity.subtitleText.getText().toString());
        content.setSummary(content.getText());
        content.setImageRes(R.drawable.ic_launcher_share);
        new ShareHelper().share(activity, "分享", content, new int[] { 1, 0, 3, 4 }, new int[] {}, null);
    }
}
