/*
 * Fills SetSexActivity's back, save and two radio-button fields from the layout, checking each
 * view's type, and nulls them on unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class SetSexActivity_ViewBinding implements Unbinder {
  private SetSexActivity target;

  @UiThread
  public SetSexActivity_ViewBinding(SetSexActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view is not of the given class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.tv_save, "field 'tvSave'", TextView.class);
    target.male = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.male, "field 'male'", RadioButton.class);
    target.female = Utils.findRequiredViewAsType(source, com.telvito.birthdayplus.R.id.female, "field 'female'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetSexActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSave = null;
    target.male = null;
    target.female = null;
  }
}
