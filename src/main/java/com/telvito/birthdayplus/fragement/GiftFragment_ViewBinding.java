/*
 * Connects GiftFragment to its inflated layout. The constructor looks up the two tab buttons and
 * the search icon, stores the buttons in the fragment's fields, and routes clicks on the three
 * views to showStrategy, showCategory and enterSearch. A lookup throws an exception naming the
 * field or method when its view id is missing from the layout. unbind undoes all of this and may
 * run only once.
 */
package com.telvito.birthdayplus.fragement;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvito.birthdayplus.R;

public class GiftFragment_ViewBinding<T extends GiftFragment> implements Unbinder {
  protected T target;

  private View strategyView;

  private View categoryView;

  private View searchView;

  @UiThread
  public GiftFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.strategyButton, "field 'strategyButton' and method 'showStrategy'");
    target.strategyButton = Utils.castView(view, R.id.strategyButton, "field 'strategyButton'", TextView.class);
    strategyView = view;
    // The debouncing listener ignores repeat clicks until a posted main-thread message enables it
    // again, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStrategy();
      }
    });
    view = Utils.findRequiredView(source, R.id.categoryButton, "field 'categoryButton' and method 'showCategory'");
    target.categoryButton = Utils.castView(view, R.id.categoryButton, "field 'categoryButton'", TextView.class);
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCategory();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'enterSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.strategyButton = null;
    target.categoryButton = null;

    // Listeners are removed so the views no longer hold references to the fragment.
    strategyView.setOnClickListener(null);
    strategyView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
