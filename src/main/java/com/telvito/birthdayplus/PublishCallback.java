package com.telvito.birthdayplus;

import com.telvito.birthdayplus.sns.SnsException;
import com.telvito.birthdayplus.sns.bean.Response;
import com.telvito.birthdayplus.sns.callback.SnsCallback;

/**
 * Counts the paper editor's shares still running; when the last one has answered (a failed one is
 * shown to the user) the paper is submitted.
 */
public class PublishCallback implements SnsCallback<Response> {
    private final AddPaperActivity activity;
    int pending;

    public PublishCallback(AddPaperActivity activity, byte unused) {
        this.activity = activity;
    }

    public void increment() {
        pending++;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onSuccess(Response result) {
        done();
    }

    @Override
    public void onFailure(SnsException e) {
        if (!activity.isFinishing() && e != null) {
            activity.showToast(e.getMessage());
        }
        done();
    }

    @Override
    public void onCancel() {
        done();
    }

    private void done() {
        if (pending > 0) {
            pending--;
        }
        if (pending == 0 && !activity.isFinishing()) {
            activity.submit();
        }
    }
}
