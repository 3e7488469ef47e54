/*
 * The confirm button of the 409 conflict dialog: it resends the same type, id and token through
 * bindSns, now with force set to true.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.AlertDialogs;

class RebindClickListener implements AlertDialogs.ButtonClickListener {
    final SnsBindCallback callback;

    RebindClickListener(SnsBindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(int which) {
        callback.activity.bindSns(callback.snsType, callback.snsId, callback.accessToken, true);

    }
}
