/*
 * Fills the activity's view fields from a root view and clears them on unbind. The constructor
 * looks up each of the twelve fields with findRequiredViewAsType, which throws if a view is
 * missing or has the wrong type. unbind nulls the same twelve fields and works only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;

import butterknife.internal.Utils;

public class CleanRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CleanRecordActivity target;

  @UiThread
  public CleanRecordActivity_ViewBinding(CleanRecordActivity target, View source) {
    this.target = target;

    target.clCleanRecordAsk = Utils.findRequiredViewAsType(source, 2131297825, "field 'clCleanRecordAsk'", ConstraintLayout.class);
    target.clCleanRecordMic = Utils.findRequiredViewAsType(source, 2131297830, "field 'clCleanRecordMic'", ConstraintLayout.class);
    target.clCleanRecordAdvisory = Utils.findRequiredViewAsType(source, 2131297823, "field 'clCleanRecordAdvisory'", ConstraintLayout.class);
    target.clCleanRecordChat = Utils.findRequiredViewAsType(source, 2131297828, "field 'clCleanRecordChat'", ConstraintLayout.class);
    target.ivCleanRecordAsk = Utils.findRequiredViewAsType(source, 2131297826, "field 'ivCleanRecordAsk'", ImageView.class);
    target.ivCleanRecordMic = Utils.findRequiredViewAsType(source, 2131297831, "field 'ivCleanRecordMic'", ImageView.class);
    target.ivCleanRecordAdvisory = Utils.findRequiredViewAsType(source, 2131297824, "field 'ivCleanRecordAdvisory'", ImageView.class);
    target.ivCleanRecordChat = Utils.findRequiredViewAsType(source, 2131297829, "field 'ivCleanRecordChat'", ImageView.class);
    target.tvCleanRecordCommit = Utils.findRequiredViewAsType(source, 2131296968, "field 'tvCleanRecordCommit'", TextView.class);
    // The back button id comes from the NIM uikit R class, matching the @BindView on ivBack.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.clEmpty = Utils.findRequiredViewAsType(source, 2131296970, "field 'clEmpty'", ConstraintLayout.class);
    target.clLoading = Utils.findRequiredViewAsType(source, 2131296972, "field 'clLoading'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails at the null check
    // above.
    this.target = null;

    target.clCleanRecordAsk = null;
    target.clCleanRecordMic = null;
    target.clCleanRecordAdvisory = null;
    target.clCleanRecordChat = null;
    target.ivCleanRecordAsk = null;
    target.ivCleanRecordMic = null;
    target.ivCleanRecordAdvisory = null;
    target.ivCleanRecordChat = null;
    target.tvCleanRecordCommit = null;
    target.ivBack = null;
    target.clEmpty = null;
    target.clLoading = null;
  }
}
