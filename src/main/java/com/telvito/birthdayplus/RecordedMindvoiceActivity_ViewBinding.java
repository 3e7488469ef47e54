/*
 * Fills the activity's bound view fields from a source view and later clears them. The constructor
 * looks up each of the ten views by id with Utils.findRequiredViewAsType, asking for the field's
 * type. unbind nulls every field and drops its own reference to the activity, so a second call
 * throws IllegalStateException.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class RecordedMindvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; it becomes null after unbind, which marks the bindings as cleared.
   */
  private RecordedMindvoiceActivity target;

  @UiThread
  public RecordedMindvoiceActivity_ViewBinding(RecordedMindvoiceActivity target, View source) {
    this.target = target;

    // Each id matches the @BindView value on the activity field, and the quoted field name is
    // passed along for the lookup's failure message.
    target.btnVoice1 = Utils.findRequiredViewAsType(source, 2131296762, "field 'btnVoice1'", Button.class);
    target.btnVoice2 = Utils.findRequiredViewAsType(source, 2131296763, "field 'btnVoice2'", Button.class);
    target.btnVoice3 = Utils.findRequiredViewAsType(source, 2131296764, "field 'btnVoice3'", Button.class);
    target.recordedVoiceLayout = Utils.findRequiredViewAsType(source, 2131298522, "field 'recordedVoiceLayout'", LinearLayout.class);
    target.tvVoiceTime = Utils.findRequiredViewAsType(source, 2131300792, "field 'tvVoiceTime'", TextView.class);
    target.voicePlayLayout = Utils.findRequiredViewAsType(source, 2131298391, "field 'voicePlayLayout'", LinearLayout.class);
    target.pbPlay = Utils.findRequiredViewAsType(source, 2131298966, "field 'pbPlay'", ProgressBar.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, 2131298094, "field 'ivPlay'", ImageView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, 2131300717, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, 2131300278, "field 'tvEndTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordedMindvoiceActivity target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so a repeat call hits the check
    // above.
    this.target = null;

    target.btnVoice1 = null;
    target.btnVoice2 = null;
    target.btnVoice3 = null;
    target.recordedVoiceLayout = null;
    target.tvVoiceTime = null;
    target.voicePlayLayout = null;
    target.pbPlay = null;
    target.ivPlay = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
  }
}
