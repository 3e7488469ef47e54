package com.telvito.birthdayplus;

import android.widget.CompoundButton;

import com.telvito.birthdayplus.sns.RenrenHelper;

/** The paper editor's Renren share box: checking it signs in to Renren; a failed sign-in unchecks it. */
public class SinaCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final AddPaperActivity activity;

    public SinaCheckListener(AddPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        if (activity.renrenHelper == null) {
            activity.renrenHelper = new RenrenHelper(activity);
        }
        if (activity.renrenHelper.isAuthorized()) {
            return;
        }
        activity.snsType = 2;
        activity.renrenHelper.authorize(activity, new ShareBoxSignInCallback(activity, button));
    }
}
