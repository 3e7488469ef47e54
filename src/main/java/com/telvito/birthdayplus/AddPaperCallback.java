package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * Answer of the paper editor's picture upload: the uploaded picture's address becomes the paper's
 * picture and the paper goes back to the wall; a failure is shown to the user.
 */
public class AddPaperCallback implements ApiCallback<ApiResponse> {
    private final AddPaperActivity activity;

    public AddPaperCallback(AddPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, ApiResponse resp) {
        if (activity.isFinishing()) {
            return;
        }
        if (resp != null && resp.getString("pic") != null) {
            activity.paper.setPic(resp.getString("pic"));
        }
        activity.finishWithResult();
    }

    @Override
    public void onException(BirthdayPlusException e) {
        if (!activity.isFinishing() && e != null) {
            activity.showToast(e.getMessage());
        }
    }
}
