package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/**
 * Answer of a paper's save request. On the photo wall editing ends; in the paper editor the saved
 * photo's address becomes the paper's picture and the paper goes back to the wall. A failure is
 * shown to the user.
 */
public class PaperSaveCallback implements ApiCallback<ApiResponse> {
    private final WallActivity wall;
    private final AddPaperActivity editor;

    public PaperSaveCallback(WallActivity activity) {
        this.wall = activity;
        this.editor = null;
    }

    public PaperSaveCallback(AddPaperActivity activity) {
        this.wall = null;
        this.editor = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, ApiResponse resp) {
        if (wall != null) {
            if (!wall.isFinishing()) {
                wall.onEditStateChanged(true);
            }
        } else if (!editor.isFinishing()) {
            if (resp != null && resp.getString("pic") != null) {
                editor.paper.setPic(resp.getString("pic"));
            }
            editor.finishWithResult();
        }
    }

    @Override
    public void onException(BirthdayPlusException e) {
        if (e == null) {
            return;
        }
        if (wall != null && !wall.isFinishing()) {
            wall.showToast(e.getMessage());
        } else if (editor != null && !editor.isFinishing()) {
            editor.showToast(e.getMessage());
        }
    }
}
