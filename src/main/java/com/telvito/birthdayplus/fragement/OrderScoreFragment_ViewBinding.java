/*
 * Binds and unbinds the OrderScoreFragment view fields for ButterKnife. The constructor looks up
 * each view in the inflated layout by its id from com.netease.nim.uikit.R and stores it in the
 * fragment's field; unbind clears them again. Each lookup requires the view to exist with the
 * stated type, and the quoted field name is the one given in the error when it does not.
 */
package com.telvito.birthdayplus.fragement;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.nim.uikit.R;

public class OrderScoreFragment_ViewBinding implements Unbinder {
  private OrderScoreFragment target;

  @UiThread
  public OrderScoreFragment_ViewBinding(OrderScoreFragment target, View source) {
    this.target = target;

    target.labelOne = Utils.findRequiredViewAsType(source, R.id.label_one, "field 'labelOne'", TextView.class);
    target.cbOne = Utils.findRequiredViewAsType(source, R.id.cb_one, "field 'cbOne'", ImageView.class);
    // line is only shown or hidden, so it is looked up as a plain View with no type check.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.labelTwo = Utils.findRequiredViewAsType(source, R.id.label_two, "field 'labelTwo'", TextView.class);
    target.discountValue = Utils.findRequiredViewAsType(source, R.id.discount_value, "field 'discountValue'", TextView.class);
    target.cbTwo = Utils.findRequiredViewAsType(source, R.id.cb_two, "field 'cbTwo'", ImageView.class);
    target.ruleTv = Utils.findRequiredViewAsType(source, R.id.rule_tv, "field 'ruleTv'", TextView.class);
    target.dikouTv = Utils.findRequiredViewAsType(source, R.id.dikou_tv, "field 'dikouTv'", TextView.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'bottomContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderScoreFragment target = this.target;
    // Because target is cleared first, a second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelOne = null;
    target.cbOne = null;
    target.line = null;
    target.labelTwo = null;
    target.discountValue = null;
    target.cbTwo = null;
    target.ruleTv = null;
    target.dikouTv = null;
    target.bottomContainer = null;
  }
}
