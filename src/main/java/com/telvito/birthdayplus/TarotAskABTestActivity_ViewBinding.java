/*
 * Connects thirteen view fields of TarotAskABTestActivity from source and clears them on unbind.
 * Each lookup is required, so a missing id or a view of the wrong type makes the constructor
 * throw, with a message naming the field. No click listeners are set here, because the activity
 * registers its own in initContent. unbind can succeed only once.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.view.MyListView;

import butterknife.internal.Utils;

public class TarotAskABTestActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a repeated unbind call is detected.
   */
  private TarotAskABTestActivity target;

  @UiThread
  public TarotAskABTestActivity_ViewBinding(TarotAskABTestActivity target, View source) {
    this.target = target;

    // These ids are resolved through the R class imported above, and each one must match a view of
    // the given type in the inflated layout.
    target.textViewFirst = Utils.findRequiredViewAsType(source, R.id.textView_first, "field 'textViewFirst'", TextView.class);
    target.textViewSecond = Utils.findRequiredViewAsType(source, R.id.textView_second, "field 'textViewSecond'", TextView.class);
    target.textViewThird = Utils.findRequiredViewAsType(source, R.id.textView_third, "field 'textViewThird'", TextView.class);
    target.imageViewFirst = Utils.findRequiredViewAsType(source, R.id.imageView_first, "field 'imageViewFirst'", ImageView.class);
    target.imageViewSecond = Utils.findRequiredViewAsType(source, R.id.imageView_second, "field 'imageViewSecond'", ImageView.class);
    target.imageViewThird = Utils.findRequiredViewAsType(source, R.id.imageView_third, "field 'imageViewThird'", ImageView.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.editContent, "field 'editContent'", EditText.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tvAction, "field 'tvAction'", TextView.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.actionLayout, "field 'actionLayout'", ConstraintLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.listExp = Utils.findRequiredViewAsType(source, R.id.list_exp, "field 'listExp'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TarotAskABTestActivity target = this.target;
    // The guard runs before the fields are nulled, so a second call throws and changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, and any later use of these
    // fields would throw a NullPointerException.
    target.textViewFirst = null;
    target.textViewSecond = null;
    target.textViewThird = null;
    target.imageViewFirst = null;
    target.imageViewSecond = null;
    target.imageViewThird = null;
    target.editContent = null;
    target.tvAction = null;
    target.actionLayout = null;
    target.rootLayout = null;
    target.tvHint = null;
    target.ivBack = null;
    target.listExp = null;
  }
}
