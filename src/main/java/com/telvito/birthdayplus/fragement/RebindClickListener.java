/*
 * Confirm button of the bind-conflict dialog; it resends the bind with the callback's saved type,
 * openId and token, this time with the rebind flag set.
 */
package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.utils.AlertDialogs;

class RebindClickListener implements AlertDialogs.ButtonClickListener {
    final BindCallback callback;

    RebindClickListener(BindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(int which) {
        callback.fragment.bindWeixin(callback.type, callback.openId, callback.accessToken, true);
    }
}
