package com.telvito.birthdayplus;

import android.widget.CompoundButton;

import com.telvito.birthdayplus.sns.TencentWeiboHelper;

/** The paper editor's Tencent Weibo share box: checking it signs in to Tencent Weibo; a failed sign-in unchecks it. */
public class HiddenCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final AddPaperActivity activity;

    public HiddenCheckListener(AddPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        if (activity.tencentHelper == null) {
            activity.tencentHelper = new TencentWeiboHelper(activity);
        }
        if (activity.tencentHelper.isAuthorized()) {
            return;
        }
        activity.snsType = 1;
        activity.tencentHelper.authorize(activity, new ShareBoxSignInCallback(activity, button));
    }
}
