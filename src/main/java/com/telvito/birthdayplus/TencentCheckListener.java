package com.telvito.birthdayplus;

import android.widget.CompoundButton;

import com.telvito.birthdayplus.sns.QzoneHelper;
import com.telvito.birthdayplus.sns.SnsException;
import com.telvito.birthdayplus.sns.bean.Response;
import com.telvito.birthdayplus.sns.callback.SnsCallback;

/** The paper editor's Qzone share box: checking it signs in to Qzone; a failed sign-in unchecks it. */
public class TencentCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final AddPaperActivity activity;

    public TencentCheckListener(AddPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, boolean isChecked) {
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
        activity.qzoneHelper.authorize(activity, new SnsCallback<Response>() {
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
