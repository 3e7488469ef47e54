/*
 * Handles the modify button of the code 409 dialog by resending the bind with the stored type, url
 * and nickname, and true as the last argument.
 */
package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.utils.CustomDialog;

class ModifyClickListener implements CustomDialog.ButtonClickListener {
    final BindResultCallback callback;

    ModifyClickListener(BindResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(int which) {
        callback.jsFragment.bindSnsAccount(callback.type, callback.url, callback.nickname, true);
    }
}
