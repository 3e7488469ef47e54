/*
 * When the user confirms a bind conflict in the dialog, it repeats the callback's bind with the
 * same SNS type, openid and token, but with replace set to true.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.AlertDialogs;

class ModifyConflictListener implements AlertDialogs.ButtonClickListener {
    final NewAddSnsBindCallback callback;

    ModifyConflictListener(NewAddSnsBindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(int index) {
        callback.activity.bindSns(callback.snsType, callback.openId,
                callback.accessToken, true);
    }
}
