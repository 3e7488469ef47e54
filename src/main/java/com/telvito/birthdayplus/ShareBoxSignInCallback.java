package com.telvito.birthdayplus;

import android.widget.CompoundButton;

import com.telvito.birthdayplus.sns.SnsException;
import com.telvito.birthdayplus.sns.bean.Response;
import com.telvito.birthdayplus.sns.callback.SnsCallback;

/** The sign-in started by one of the paper editor's share boxes: a failed or cancelled sign-in unchecks the box. */
class ShareBoxSignInCallback implements SnsCallback<Response> {
    private final AddPaperActivity activity;
    private final CompoundButton button;

    ShareBoxSignInCallback(AddPaperActivity activity, CompoundButton button) {
        this.activity = activity;
        this.button = button;
    }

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
}
