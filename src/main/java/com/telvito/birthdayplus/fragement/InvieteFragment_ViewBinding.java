/*
 * Binds InvieteFragment's six view fields from an inflated layout and clears them again on unbind.
 * The constructor looks up each id in source, and Utils.findRequiredViewAsType fails when a view
 * is missing or has the wrong type. unbind may run only once per binding.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class InvieteFragment_ViewBinding implements Unbinder {
  private InvieteFragment target;

  @UiThread
  public InvieteFragment_ViewBinding(InvieteFragment target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.words = Utils.findRequiredViewAsType(source, R.id.words, "field 'words'", TextView.class);
    target.changeWords = Utils.findRequiredViewAsType(source, R.id.change_words, "field 'changeWords'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvieteFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the view fields are nulled, so a second unbind call hits the
    // IllegalStateException above.
    this.target = null;

    target.name = null;
    target.words = null;
    target.changeWords = null;
    target.share = null;
    target.avatar = null;
    target.checkBox = null;
  }
}
