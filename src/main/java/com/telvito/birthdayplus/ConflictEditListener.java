/*
 * Repeats the ToolsSnsBindCallback's bind, with the same activity, type, openId and token and edit set
 * to true, when the dialog button is clicked.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.utils.CustomDialog;

class ConflictEditListener implements CustomDialog.ButtonClickListener {
  final ToolsSnsBindCallback callback;

  ConflictEditListener(ToolsSnsBindCallback c) {
    this.callback = c;
  }

  @Override
  public void onClick(int p1) {
    callback.activity.bindSnsAccount(callback.type, callback.openId, callback.token, true);
  }
}
