package com.telvito.birthdayplus;

import android.widget.CompoundButton;

import com.telvito.birthdayplus.sns.SinaWeiboHelper;

/** The paper editor's Sina Weibo share box: checking it signs in to Sina Weibo; a failed sign-in unchecks it. */
public class PrivateCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final AddPaperActivity activity;

    public PrivateCheckListener(AddPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        if (activity.sinaHelper == null) {
            activity.sinaHelper = new SinaWeiboHelper(activity);
        }
        if (activity.sinaHelper.isAuthorized()) {
            return;
        }
        activity.snsType = 0;
        activity.sinaHelper.authorize(activity, new ShareBoxSignInCallback(activity, button));
    }
}
