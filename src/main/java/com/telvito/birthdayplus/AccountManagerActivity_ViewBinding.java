/*
 * Assigns the @BindView fields of an AccountManagerActivity from a source view by resource id, and clears them
 * on unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AccountManagerActivity_ViewBinding implements Unbinder {
  private AccountManagerActivity target;

  @UiThread
  public AccountManagerActivity_ViewBinding(AccountManagerActivity target, View source) {
    this.target = target;

    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", LinearLayout.class);
    target.llDeleteRecord = Utils.findRequiredViewAsType(source, R.id.ll_delete_record, "field 'llDeleteRecord'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete = null;
    target.llDeleteRecord = null;
  }
}
