package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.utils.AlertDialogs;

/**
 * Handles the 409 dialog's "修改" button. It repeats the same bind with update true and ignores the
 * button index.
 */
class HappyBirthdayBindRetryListener implements AlertDialogs.ButtonClickListener {
    final HappyBirthdaySnsBindCallback callback;

    HappyBirthdayBindRetryListener(HappyBirthdaySnsBindCallback snsBindCallback) {
        callback = snsBindCallback;
    }

    @Override
    public void onClick(int i) {
        callback.fragment.bindSns(callback.type, callback.id, callback.nickName, true);
    }
}
