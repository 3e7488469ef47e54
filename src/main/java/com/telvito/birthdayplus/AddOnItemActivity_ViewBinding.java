/*
 * Looks up five views of the add-on item screen under the source view, assigns them to the
 * activity's fields, and routes taps on the shopping-cart button to goToShoppingCar. Unbind
 * reverses this: it nulls the fields, detaches the click listener and drops the target, so it may
 * run only once.
 */
package com.telvito.birthdayplus;

import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;

public class AddOnItemActivity_ViewBinding<T extends AddOnItemActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the click listener set on this view.
   */
  private View goShoppingCarView;

  @UiThread
  public AddOnItemActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tabView = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabView'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", IRecyclerView.class);
    // Found once and used both for the field and for the click listener, which is why the message
    // names both.
    goShoppingCarView = Utils.findRequiredView(source, R.id.goShoppingCar, "field 'goShoppingCar' and method 'goToShoppingCar'");
    target.goShoppingCar = Utils.castView(goShoppingCarView, R.id.goShoppingCar, "field 'goShoppingCar'", TextView.class);
    // The debouncing listener drops extra taps that arrive before the first one has been handled,
    // so a quick double tap opens the cart once.
    goShoppingCarView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToShoppingCar();
      }
    });
    target.allPrice = Utils.findRequiredViewAsType(source, R.id.allPrice, "field 'allPrice'", TextView.class);
    target.skuPrivilege = Utils.findRequiredViewAsType(source, R.id.skuPrivilege, "field 'skuPrivilege'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabView = null;
    target.recyclerView = null;
    target.goShoppingCar = null;
    target.allPrice = null;
    target.skuPrivilege = null;

    goShoppingCarView.setOnClickListener(null);
    goShoppingCarView = null;

    this.target = null;
  }
}
