/*
 * Looks up seven required views in a ShoppingCarActivity layout and assigns them to its fields. No
 * click handlers are bound, so unbind only nulls those same fields after its one-time guard.
 */
package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShoppingCarActivity_ViewBinding implements Unbinder {
  private ShoppingCarActivity target;

  @UiThread
  public ShoppingCarActivity_ViewBinding(ShoppingCarActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so binding fails
    // as a whole instead of leaving a null field.
    target.checkBoxImg = Utils.findRequiredViewAsType(source, 2131299477, "field 'checkBoxImg'", ImageView.class);
    target.tvAllPrice = Utils.findRequiredViewAsType(source, 2131300108, "field 'tvAllPrice'", TextView.class);
    target.moveToCollect = Utils.findRequiredViewAsType(source, 2131296994, "field 'moveToCollect'", TextView.class);
    target.del = Utils.findRequiredViewAsType(source, 2131297138, "field 'del'", TextView.class);
    target.priceZ = Utils.findRequiredViewAsType(source, 2131299055, "field 'priceZ'", TextView.class);
    target.priceL = Utils.findRequiredViewAsType(source, 2131299049, "field 'priceL'", TextView.class);
    target.finish = Utils.findRequiredViewAsType(source, 2131297418, "field 'finish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCarActivity target = this.target;
    // target is cleared before the fields, so a repeat call reaches this guard and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBoxImg = null;
    target.tvAllPrice = null;
    target.moveToCollect = null;
    target.del = null;
    target.priceZ = null;
    target.priceL = null;
    target.finish = null;
  }
}
