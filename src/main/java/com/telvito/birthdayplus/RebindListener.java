/*
 * Handles the confirm button of the 409 rebind prompt. It resends the original bind values with
 * fromEdit set to true and ignores the button id.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.CustomDialog;

class RebindListener implements CustomDialog.ButtonClickListener {
    final BindCallback bindCallback;
    RebindListener(BindCallback bindCallback){
        this.bindCallback = bindCallback;
    }
    @Override
    public void onClick(final int buttonId) {
        bindCallback.activity.submitBinding(bindCallback.type, 
                bindCallback.openid, bindCallback.access_token, true);
    }
}
