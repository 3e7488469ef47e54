/*
 * Cancel-button handler for the bind-conflict dialog; it reports status 3 to the callback
 * registered under "thirdBound" on the activity held by the SnsSaveCallback.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.CustomDialog;

class CancelBindListener implements CustomDialog.ButtonClickListener {
    final SnsSaveCallback callback;

    CancelBindListener(SnsSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(int which) {
        JavaScriptToolsActivity jsActivity = callback.activity;
        String callbackName = jsActivity.getCallbackName("thirdBound");
        jsActivity.invokeCallback(callbackName, null, 3);
    }
}
