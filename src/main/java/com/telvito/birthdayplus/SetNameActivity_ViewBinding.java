/*
 * Connects SetNameActivity's annotated view fields to the views in a given root. The constructor
 * looks each one up by id and stores it in the matching field, and unbind clears them again. The
 * activity is held in target only between those two calls.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SetNameActivity_ViewBinding implements Unbinder {
  private SetNameActivity target;

  @UiThread
  public SetNameActivity_ViewBinding(SetNameActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given type, and the quoted text names the
    // field in the error raised otherwise.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.btnCertify = Utils.findRequiredViewAsType(source, R.id.btn_certify, "field 'btnCertify'", Button.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", LinearLayout.class);
    target.ivCertifyState = Utils.findRequiredViewAsType(source, R.id.iv_certify_state, "field 'ivCertifyState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetNameActivity target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding keeps no reference to the activity afterward.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.tvInfo = null;
    target.tvName = null;
    target.etName = null;
    target.btnCertify = null;
    target.infoLayout = null;
    target.ivCertifyState = null;
  }
}
