/*
 * Looks up the radio group and toggle of SpecialCareSettingActivity by id and assigns them to its
 * fields, cast to their types; unbind clears those fields and the target reference.
 */
package com.telvito.birthdayplus;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SpecialCareSettingActivity_ViewBinding<T extends SpecialCareSettingActivity> implements Unbinder {
  protected T target;
  @UiThread
  public SpecialCareSettingActivity_ViewBinding(T target, View source) {
    this.target = target;
    // Each lookup throws when the view is missing from the layout.
    target.rg_type = Utils.findRequiredViewAsType(source, R.id.rg_remind_type, "field 'rg_type'", RadioGroup.class);
    target.remindToggle = Utils.findRequiredViewAsType(source, R.id.remindToggle, "field 'remindToggle'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    // The null check makes a second unbind do nothing.
    if (this.target != null) {
      this.target.rg_type = null;
      this.target.remindToggle = null;
      this.target = null;
    }
  }
}
