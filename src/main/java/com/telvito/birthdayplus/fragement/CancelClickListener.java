/*
 * Handles the cancel button of the dialog shown for code 409 by reporting status 3 to the page's
 * "thirdBound" callback, without sending a new bind request.
 */
package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.utils.CustomDialog;

class CancelClickListener implements CustomDialog.ButtonClickListener {
    final BindResultCallback callback;

    CancelClickListener(BindResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(int which) {
        callback.jsFragment.callJs(callback.jsFragment.getCallback("thirdBound"), null, 3);
    }
}
