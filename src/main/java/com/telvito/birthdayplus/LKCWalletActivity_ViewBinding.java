/*
 * Connects the wallet activity's annotated fields to views. The constructor looks up each id in
 * the source view and casts it to the field's type, failing with a message that names the field if
 * the view is missing or of the wrong type. unbind clears those fields and the target reference,
 * so each binding can be unbound once; a second call throws.
 */
package com.telvito.birthdayplus;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;

public class LKCWalletActivity_ViewBinding<T extends LKCWalletActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LKCWalletActivity_ViewBinding(T target, View source) {
    this.target = target;

    // All ten lookups are required, and one failure stops the constructor before the later fields
    // are set.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    target.tvTrade = Utils.findRequiredViewAsType(source, R.id.tv_trade, "field 'tvTrade'", TextView.class);
    target.listTrade = Utils.findRequiredViewAsType(source, R.id.list_trade, "field 'listTrade'", IRecyclerView.class);
    target.btnReceive = Utils.findRequiredViewAsType(source, R.id.btn_receive, "field 'btnReceive'", Button.class);
    target.btnGive = Utils.findRequiredViewAsType(source, R.id.btn_give, "field 'btnGive'", Button.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvBalance = null;
    target.tvCode = null;
    target.ivSwitch = null;
    target.tvCopy = null;
    target.tvTrade = null;
    target.listTrade = null;
    target.btnReceive = null;
    target.btnGive = null;
    target.tvEmpty = null;

    this.target = null;
  }
}
