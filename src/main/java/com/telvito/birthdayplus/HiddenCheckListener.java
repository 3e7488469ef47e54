package com.telvito.birthdayplus;

import android.widget.CompoundButton;

import com.telvito.birthdayplus.sns.TencentWeiboHelper;
import com.telvito.birthdayplus.sns.SnsException;
import com.telvito.birthdayplus.sns.bean.Response;
import com.telvito.birthdayplus.sns.callback.SnsCallback;

/** The paper editor's Tencent Weibo share box: checking it signs in to Tencent Weibo; a failed sign-in unchecks it. */
public class HiddenCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final AddPaperActivity activity;

    public HiddenCheckListener(AddPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, boolean isChecked) {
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
        activity.tencentHelper.authorize(activity, new SnsCallback<Response>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(Response result) {
            }

            @Override
            public void onFailure(SnsException e) {
                button.setChecked(false);
                activity.showToast(e.getMessage());
            }

            @Override
            public void onCancel() {
                button.setChecked(false);
            }
        });
    }
}
