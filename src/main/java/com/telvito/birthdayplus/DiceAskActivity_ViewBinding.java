/*
 * Assigns the six @BindView fields of a DiceAskActivity from a source view by resource id, and
 * sets them back to null on unbind.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class DiceAskActivity_ViewBinding implements Unbinder {
  private DiceAskActivity target;

  @UiThread
  public DiceAskActivity_ViewBinding(DiceAskActivity target, View source) {
    this.target = target;

    // bg is assigned as a plain View, while the other fields pass their widget class so the result
    // has that type.
    target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.askLayout = Utils.findRequiredViewAsType(source, R.id.ask_layout, "field 'askLayout'", RelativeLayout.class);
    target.ivAsk = Utils.findRequiredViewAsType(source, R.id.iv_ask, "field 'ivAsk'", ImageView.class);
    target.playLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'playLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiceAskActivity target = this.target;
    // Works only once: the target reference is cleared before the fields, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.etContent = null;
    target.ivPlay = null;
    target.askLayout = null;
    target.ivAsk = null;
    target.playLayout = null;
  }
}
