/*
 * Assigns the fragment's view fields from the inflated layout and clears them again on unbind;
 * ButterKnife.bind in onCreateView constructs it. Each lookup uses the same ids as the @BindView
 * annotations. The Utils helpers throw with the quoted field name when a view is missing or has
 * the wrong type.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class BeautyFaceConfigFragment_ViewBinding implements Unbinder {
  private BeautyFaceConfigFragment target;

  @UiThread
  public BeautyFaceConfigFragment_ViewBinding(BeautyFaceConfigFragment target, View source) {
    this.target = target;

    // save is looked up as a plain View, so no type check applies to it.
    target.save = Utils.findRequiredView(source, 2131299422, "field 'save'");
    target.seekMeibai = Utils.findRequiredViewAsType(source, 2131299473, "field 'seekMeibai'", SeekBar.class);
    target.meibaiTv = Utils.findRequiredViewAsType(source, 2131298668, "field 'meibaiTv'", TextView.class);
    target.seekMopi = Utils.findRequiredViewAsType(source, 2131299474, "field 'seekMopi'", SeekBar.class);
    target.mopiTv = Utils.findRequiredViewAsType(source, 2131298746, "field 'mopiTv'", TextView.class);
    target.seekBaohe = Utils.findRequiredViewAsType(source, 2131299470, "field 'seekBaohe'", SeekBar.class);
    target.baoheTv = Utils.findRequiredViewAsType(source, 2131296570, "field 'baoheTv'", TextView.class);
    target.seekFennen = Utils.findRequiredViewAsType(source, 2131299471, "field 'seekFennen'", SeekBar.class);
    target.fennenTv = Utils.findRequiredViewAsType(source, 2131297410, "field 'fennenTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyFaceConfigFragment target = this.target;
    // A second unbind throws because the first one sets target to null. That field is cleared
    // before the views, so this object cannot be used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.save = null;
    target.seekMeibai = null;
    target.meibaiTv = null;
    target.seekMopi = null;
    target.mopiTv = null;
    target.seekBaohe = null;
    target.baoheTv = null;
    target.seekFennen = null;
    target.fennenTv = null;
  }
}
