package com.telvito.birthdayplus;

import android.widget.CompoundButton;

import com.telvito.birthdayplus.sns.QzoneHelper;

/** The paper editor's Qzone share box: checking it signs in to Qzone; a failed sign-in unchecks it. */
public class TencentCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final AddPaperActivity activity;

    public TencentCheckListener(AddPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        if (activity.qzoneHelper == null) {
            activity.qzoneHelper = new QzoneHelper(activity);
        }
        if (activity.qzoneHelper.isAuthorized()) {
            return;
        }
        activity.snsType = 3;
        activity.qzoneHelper.authorize(activity, new ShareBoxSignInCallback(activity, button));
    }
}
