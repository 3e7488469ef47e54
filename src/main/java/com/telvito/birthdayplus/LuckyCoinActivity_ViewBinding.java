/*
 * Binds and releases the views of a LuckyCoinActivity: the constructor finds each of its thirteen
 * view fields by resource id in source and casts it to the declared type, and unbind sets them
 * back to null. findRequiredViewAsType fails when a view is missing or of another type, naming the
 * quoted field in its message.
 */
package com.telvito.birthdayplus;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Holds target until unbind so it can clear the same fields later; the type parameter lets
 * subclasses of LuckyCoinActivity share it.
 */
public class LuckyCoinActivity_ViewBinding<T extends LuckyCoinActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LuckyCoinActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.signLayout = Utils.findRequiredViewAsType(source, R.id.signLayout, "field 'signLayout'", LinearLayout.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.ivInvite = Utils.findRequiredViewAsType(source, R.id.iv_invite, "field 'ivInvite'", ImageView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", TextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detailLayout, "field 'detailLayout'", LinearLayout.class);
    target.ivSignImg = Utils.findRequiredViewAsType(source, R.id.iv_signImg, "field 'ivSignImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.gridAction = Utils.findRequiredViewAsType(source, R.id.grid_action, "field 'gridAction'", GridView.class);
    target.tvSignTitle = Utils.findRequiredViewAsType(source, R.id.tv_signTitle, "field 'tvSignTitle'", TextView.class);
    target.tvSignSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_signSubTitle, "field 'tvSignSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.signLayout = null;
    target.tvSign = null;
    target.ivInvite = null;
    target.tvCoin = null;
    target.tvBalance = null;
    target.btnLogin = null;
    target.detailLayout = null;
    target.ivSignImg = null;
    target.tvTitle = null;
    target.gridAction = null;
    target.tvSignTitle = null;
    target.tvSignSubTitle = null;

    // Dropping the reference frees the activity from this binding and makes any later unbind
    // throw.
    this.target = null;
  }
}
