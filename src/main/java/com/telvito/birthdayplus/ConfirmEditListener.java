/*
 * Confirm-button handler for the bind-conflict dialog; it calls bindSns again with the type, url
 * and nickname kept in the SnsSaveCallback, passing true as the last argument.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.CustomDialog;

class ConfirmEditListener implements CustomDialog.ButtonClickListener {
    final SnsSaveCallback callback;

    ConfirmEditListener(SnsSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(int which) {
        callback.activity.bindSns(callback.type, callback.url, callback.nickname, true);
    }
}
