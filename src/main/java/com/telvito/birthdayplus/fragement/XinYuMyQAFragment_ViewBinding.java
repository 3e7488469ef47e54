/*
 * Binds nine view fields of the Q&A fragment to views found by id in the source view, and releases
 * them in unbind. The lookups are required lookups, so a missing id or a wrong view type makes the
 * constructor throw instead of leaving a field null. No click listeners are attached here, so
 * unbind only clears fields. unbind works once; a second call throws IllegalStateException.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.netease.nim.uikit.R;

public class XinYuMyQAFragment_ViewBinding implements Unbinder {
  private XinYuMyQAFragment target;

  @UiThread
  public XinYuMyQAFragment_ViewBinding(XinYuMyQAFragment target, View source) {
    // The target is kept so unbind can later clear the same fragment's fields.
    this.target = target;

    // The description string names the field in the exception raised if the view is missing or of
    // another type.
    target.irvCommon= Utils.findRequiredViewAsType(source, 2131297809, "field 'irvCommon'", IRecyclerView.class);
    target.tvCount= Utils.findRequiredViewAsType(source, 2131300235, "field 'tvCount'", TextView.class);
    target.floatingImg= Utils.findRequiredViewAsType(source, 2131297462, "field 'floatingImg'", ImageView.class);
    target.ivRecuritClose= Utils.findRequiredViewAsType(source, 2131298114, "field 'ivRecuritClose'", ImageView.class);
    // This id comes from the imported R class rather than a numeric literal, so it resolves to
    // whatever that class defines for bottomLayout.
    target.rlBottomLayout= Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'rlBottomLayout'", RelativeLayout.class);
    target.checkBoxSelectAll= Utils.findRequiredViewAsType(source, 2131299478, "field 'checkBoxSelectAll'", CheckBox.class);
    target.tvCancel= Utils.findRequiredViewAsType(source, 2131296804, "field 'tvCancel'", TextView.class);
    target.tvDelete= Utils.findRequiredViewAsType(source, 2131297140, "field 'tvDelete'", TextView.class);
    target.questionTv= Utils.findRequiredViewAsType(source, 2131299129, "field 'questionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is nulled, so the clearing below can
    // still reach the fragment.
    XinYuMyQAFragment target = this.target;
    // Calling unbind twice fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the fragment's references to the released view tree.
    target.irvCommon= null;
    target.tvCount= null;
    target.floatingImg= null;
    target.ivRecuritClose= null;
    target.rlBottomLayout= null;
    target.checkBoxSelectAll= null;
    target.tvCancel= null;
    target.tvDelete= null;
    target.questionTv= null;
  }
}
