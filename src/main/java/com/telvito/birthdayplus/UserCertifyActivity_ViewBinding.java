/*
 * Fills UserCertifyActivity's seven bound fields from a source view by id, and unbind() nulls the
 * same fields again. Each lookup requires the view to exist with the stated type. The activity
 * uses these fields in initListeners, so binding has to happen before that. unbind() works once
 * and throws if the bindings were already cleared.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserCertifyActivity_ViewBinding implements Unbinder {
  private UserCertifyActivity target;

  @UiThread
  public UserCertifyActivity_ViewBinding(UserCertifyActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etCard = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'etCard'", EditText.class);
    target.btnCertify = Utils.findRequiredViewAsType(source, R.id.btn_certify, "field 'btnCertify'", Button.class);
    target.tvServer = Utils.findRequiredViewAsType(source, R.id.tv_server, "field 'tvServer'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCertifyActivity target = this.target;
    // Clearing target first makes any later unbind() call fail this check instead of nulling the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etCard = null;
    target.btnCertify = null;
    target.tvServer = null;
    target.tvInfo = null;
    target.ivClear = null;
    target.tvError = null;
  }
}
