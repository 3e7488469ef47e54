/*
 * Confirm-button handler for the conflict dialog raised by SnsBindCallback: it ignores which
 * button fired and resends the same binding through CenterFragment.addSnsBinding with overwrites
 * true.
 */
package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.utils.CustomDialog;

class BindRetryListener implements CustomDialog.ButtonClickListener {

    final SnsBindCallback callback;

    BindRetryListener(SnsBindCallback snsBindCallback) {
        this.callback = snsBindCallback;
    }

    @Override
    public void onClick(int buttonId) {
        callback.fragment.addSnsBinding(callback.type, callback.openId, callback.token, true);
    }

}
